/*
 * Immutable date and amount strings taken from "Date" and "Amount", read from either the "Objects"
 * array or the "Rows" array.
 */
package com.renbevia.velderioModule.entities;

public class ProfitItem {
    private final String date;
    private final String amount;

    public ProfitItem(String date, String amount) {
        this.date = date;
        this.amount = amount;
    }

    public String getDate() { return date; }
    public String getAmount() { return amount; }
}
