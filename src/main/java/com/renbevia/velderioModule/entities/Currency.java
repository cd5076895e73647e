/*
 * Immutable currency id, name and rate, all strings; ResponseParser.convertCurrencyObject falls
 * back to the map key when the reply has no "id" field.
 */
package com.renbevia.velderioModule.entities;

public class Currency {
    private final String id;
    private final String name;
    private final String rate;

    public Currency(String id, String name, String rate) {
        this.id = id;
        this.name = name;
        this.rate = rate;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getRate() { return rate; }
}
