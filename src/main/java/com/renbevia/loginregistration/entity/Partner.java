/*
 * Mutable partner settings: id, name and a free-bet flag. Only the flag can be read back, and it
 * starts false.
 */
package com.renbevia.loginregistration.entity;

public class Partner {
    private String id;
    private String name;
    private boolean freeBetEnabled;

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public boolean isFreeBetEnabled() { return freeBetEnabled; }
    public void setFreeBetEnabled(boolean freeBetEnabled) { this.freeBetEnabled = freeBetEnabled; }
}
