/*
 * One placed bet with its stake, odds factor, outcome code, cash-out value and selections; it is
 * filled by ResponseParser.convertBetHistory and changed in place by AppData.
 */
package com.renbevia.velderioModule.entities;

import java.util.ArrayList;
import java.util.List;

public class Bets {
    private String id;
    private int type;
    private String amount;
    private double k;
    /**
     * Reads 0 when the reply has no "outcome", and AppData treats 0 as unsettled.
     */
    private int outcome;
    private String cashOut;
    /**
     * There is no setter, so callers add events through getEvents, which returns this live list.
     */
    private List<EventDetails> events = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public double getK() { return k; }
    public void setK(double k) { this.k = k; }
    public int getOutcome() { return outcome; }
    public void setOutcome(int outcome) { this.outcome = outcome; }
    public String getCashOut() { return cashOut; }
    public void setCashOut(String cashOut) { this.cashOut = cashOut; }
    public List<EventDetails> getEvents() { return events; }
}
