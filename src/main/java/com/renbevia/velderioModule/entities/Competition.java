/*
 * Third level of the sport tree: an id, a name and the games ResponseParser finds below it. The
 * games list starts empty and has no setter.
 */
package com.renbevia.velderioModule.entities;

import java.util.ArrayList;
import java.util.List;

public class Competition {
    private String id;
    private String name;
    private List<Game> games = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<Game> getGames() { return games; }
}
