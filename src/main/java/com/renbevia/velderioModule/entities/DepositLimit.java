/*
 * Immutable limit type and amount strings, read from "Type" and "Amount" by
 * ResponseParser.convertDepositLimits.
 */
package com.renbevia.velderioModule.entities;

public class DepositLimit {
    private final String type;
    private final String amount;

    public DepositLimit(String type, String amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() { return type; }
    public String getAmount() { return amount; }
}
