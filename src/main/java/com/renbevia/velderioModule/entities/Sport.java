/*
 * Top of the sport tree: an id, name, alias and regions. The regions list is filled through its
 * getter. convertQucikBetGame builds a Sport with no id, name or alias that holds a single region.
 */
package com.renbevia.velderioModule.entities;

import java.util.ArrayList;
import java.util.List;

public class Sport {
    private String id;
    private String name;
    private String alias;
    private List<Region> regions = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public List<Region> getRegions() { return regions; }
}
