/*
 * Immutable id, amount and status strings. The status comes from "Status", or from "Type" when
 * that is absent, and the same type serves withdraw and deposit status replies.
 */
package com.renbevia.velderioModule.entities;

public class Transaction {
    private final String id;
    private final String amount;
    private final String status;

    public Transaction(String id, String amount, String status) {
        this.id = id;
        this.amount = amount;
        this.status = status;
    }

    public String getId() { return id; }
    public String getAmount() { return amount; }
    public String getStatus() { return status; }
}
