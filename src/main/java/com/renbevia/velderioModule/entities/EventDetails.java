/*
 * One selection, filled in one of three ways. From the sport tree it gets id, name, price, game id
 * and market name; from bet history it gets id, game id, name and price; from bet slip replies it
 * gets only id and error.
 */
package com.renbevia.velderioModule.entities;

import com.renbevia.velderioModule.entities.bonuses.BonuseItem;

import java.util.ArrayList;
import java.util.List;

public class EventDetails {
    private String id;
    private String name;
    /**
     * Reads 0 when the reply lacks a numeric price; AppData.updateEventChashouts overwrites it in
     * place.
     */
    private double price;
    private String gameId;
    private String marketName;
    /**
     * Set only by ResponseParser.convertBetSlipResponse, where it holds the whole reply text when
     * the item has no "error" field.
     */
    private String error;
    private String maxValue;
    private List<BonuseItem> freeBets = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public String getGameId() { return gameId; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public String getMarketName() { return marketName; }
    public void setMarketName(String marketName) { this.marketName = marketName; }
    public String getError() { return error; }
    public void setError(String error) { this.error = error; }
    public String getMaxValue() { return maxValue; }
    public void setMaxValue(String maxValue) { this.maxValue = maxValue; }
    public List<BonuseItem> getFreeBets() { return freeBets; }
    public void setFreeBets(List<BonuseItem> freeBets) { this.freeBets = freeBets; }
}
