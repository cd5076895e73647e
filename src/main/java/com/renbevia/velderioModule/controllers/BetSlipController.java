/*
 * Lazily created singleton that holds the events on the bet slip and a super-bet flag. The slip
 * size decides the bet type. Bulk helpers copy free-bet lists and the single-bet maximum from
 * DataController's AppData onto each event. betSlipSubscribe hands the current list to
 * NetworkController as one get_events request.
 */
package com.renbevia.velderioModule.controllers;

import com.renbevia.velderioModule.betSlip.BetType;
import com.renbevia.velderioModule.entities.EventDetails;
import com.renbevia.velderioModule.entities.bonuses.BonuseItem;

import java.util.ArrayList;
import java.util.List;

public class BetSlipController {
    public static boolean sIsBetBlocked = false;
    public static BetType placedBetType;
    private static BetSlipController betSlip;
    private List<EventDetails> betList = new ArrayList<>();
    private boolean superBetEnabled;

    public static BetSlipController getBetSlip() {
        if (betSlip == null) {
            betSlip = new BetSlipController();
        }
        return betSlip;
    }

    public List<EventDetails> getBetList() { return betList; }

    public BetType getBetType() {
        // An empty slip and a one-event slip both count as SINGLE; two events give EXPRESS.
        return betList.size() > 1 ? BetType.EXPRESS : BetType.SINGLE;
    }

    public boolean isSuperBetEnabled() { return superBetEnabled; }
    public void setSuperBetEnabled(boolean superBetEnabled) { this.superBetEnabled = superBetEnabled; }

    /** A single is placed on a one-event slip, so its event is the first one. */
    public void deleteSingleEvent() {
        if (!betList.isEmpty()) betList.remove(0);
    }

    public void clearAll() { betList.clear(); }

    public void margeFreeBets() {
        // Overwrites each event's free bets, including any set per event by setFreeBetValues.
        for (EventDetails event : betList) event.setFreeBets(DataController.getInstance().getAppData().getFreeEventsList());
    }

    public void setFreeBetValues(List<BonuseItem> freeBets, String eventId) {
        for (EventDetails event : betList) {
            // Only events whose id matches eventId change; if none matches, the slip is left as it
            // was.
            if (event.getId().equals(eventId)) event.setFreeBets(freeBets);
        }
    }

    public void updateBetListMaxValue() {
        for (EventDetails event : betList) event.setMaxValue(DataController.getInstance().getAppData().getSingleBetMaxValue());
    }

    public void betSlipSubscribe() { NetworkController.getNetworkController().subscribeBetSlip(getBetList()); }
}
