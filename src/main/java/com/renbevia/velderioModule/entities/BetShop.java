/*
 * Immutable id and name pair, built from the "result" array by ResponseParser.convertBetshops.
 */
package com.renbevia.velderioModule.entities;

public class BetShop {
    private final String id;
    private final String name;

    public BetShop(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() { return id; }
    public String getName() { return name; }
}
