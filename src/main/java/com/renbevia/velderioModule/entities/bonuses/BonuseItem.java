/*
 * Mutable id, name and amount strings of a free bet, built by ResponseParser.convertFreeBets and
 * kept in lists by AppData and EventDetails.
 */
package com.renbevia.velderioModule.entities.bonuses;

public class BonuseItem {
    private String id;
    private String name;
    private String amount;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
}
