/*
 * A match in the sport tree, with two team names, a start timestamp and the events found anywhere
 * below it.
 */
package com.renbevia.velderioModule.entities;

import java.util.ArrayList;
import java.util.List;

public class Game {
    private String id;
    private String team1Name;
    private String team2Name;
    /**
     * Taken from "start_ts"; reads 0 when the field is missing.
     */
    private long startTs;
    /**
     * Each event added here gets this game's id as its game id, unless the event carries its own
     * "game_id".
     */
    private List<EventDetails> events = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTeam1Name() { return team1Name; }
    public void setTeam1Name(String team1Name) { this.team1Name = team1Name; }
    public String getTeam2Name() { return team2Name; }
    public void setTeam2Name(String team2Name) { this.team2Name = team2Name; }
    public long getStartTs() { return startTs; }
    public void setStartTs(long startTs) { this.startTs = startTs; }
    public List<EventDetails> getEvents() { return events; }
}
