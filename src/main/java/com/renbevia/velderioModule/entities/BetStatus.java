/*
 * Immutable id and status strings, read from a reply's "details" object by
 * ResponseParser.convertBetStatus.
 */
package com.renbevia.velderioModule.entities;

public class BetStatus {
    private final String id;
    private final String status;

    public BetStatus(String id, String status) {
        this.id = id;
        this.status = status;
    }

    public String getId() { return id; }
    public String getStatus() { return status; }
}
