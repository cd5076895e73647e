/*
 * Mutable holder of one partial amount string, set by ResponseParser.convertBetInfo from a reply's
 * "PartialAmount".
 */
package com.renbevia.velderioModule.entities;

public class AutoBetInfo {
    private String partialAmount;

    public String getPartialAmount() { return partialAmount; }
    public void setPartialAmount(String partialAmount) { this.partialAmount = partialAmount; }
}
