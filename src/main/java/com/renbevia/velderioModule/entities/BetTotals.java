/*
 * Immutable count and amount, both kept as strings taken from the "Count" and "Amount" fields of a
 * reply's details.
 */
package com.renbevia.velderioModule.entities;

public class BetTotals {
    private final String count;
    private final String amount;

    public BetTotals(String count, String amount) {
        this.count = count;
        this.amount = amount;
    }

    public String getCount() { return count; }
    public String getAmount() { return amount; }
}
