/*
 * Second level of the sport tree: an id, a name and competitions. The competition list starts
 * empty, has no setter and is filled through its getter.
 */
package com.renbevia.velderioModule.entities;

import java.util.ArrayList;
import java.util.List;

public class Region {
    private String id;
    private String name;
    private List<Competition> competitions = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<Competition> getCompetitions() { return competitions; }
}
