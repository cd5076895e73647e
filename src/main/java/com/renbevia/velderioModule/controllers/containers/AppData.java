/*
 * Holds the module's fetched sports, search results, bet history and bet slip state, plus one
 * session id shared by every instance through a static field. Setters store the caller's list
 * itself rather than a copy, and getters hand back the live lists. The update methods take lists
 * parsed by ResponseParser and change the given Bets and EventDetails in place. Prices and
 * cash-out amounts are matched by id, and bet slip names are matched by event id against
 * betSlipSportList.
 */
package com.renbevia.velderioModule.controllers.containers;

import com.renbevia.velderioModule.controllers.BetSlipController;
import com.renbevia.velderioModule.entities.Bets;
import com.renbevia.velderioModule.entities.Competition;
import com.renbevia.velderioModule.entities.EventDetails;
import com.renbevia.velderioModule.entities.Game;
import com.renbevia.velderioModule.entities.Region;
import com.renbevia.velderioModule.entities.Sport;
import com.renbevia.velderioModule.entities.bonuses.BonuseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppData {
    /**
     * Static, so it is shared by all AppData instances and outlives any one of them; it stays null
     * until setSessionId is called.
     */
    private static String sessionId;
    private List<Sport> sportList = new ArrayList<>();
    private List<Region> prematchRegions = new ArrayList<>();
    private List<Competition> prematchCompetition = new ArrayList<>();
    private List<Competition> competitionSearch = new ArrayList<>();
    private List<Game> gamesSearch = new ArrayList<>();
    private Sport quickBetGame;
    private Sport prematchGameList;
    private Game activeGame;
    private List<Bets> recentBetHistory = new ArrayList<>();
    private List<Bets> allBetsList = new ArrayList<>();
    private List<EventDetails> betSlipList = new ArrayList<>();
    /**
     * Sport tree read by initEventListFromCompetition; while this list is empty, every bet slip
     * name stays unchanged.
     */
    private List<Sport> betSlipSportList = new ArrayList<>();
    private List<EventDetails> placeBetResponse = new ArrayList<>();
    private List<BonuseItem> freeEventsList = new ArrayList<>();
    private String singleBetMaxValue;
    private String availableVideoProviders;

    public static String getSessionId() { return sessionId; }
    public static void setSessionId(String sessionId) { AppData.sessionId = sessionId; }

    public void setSportList(List<Sport> sportList) { this.sportList = sportList; }
    public void setPrematchRegions(List<Region> prematchRegions) { this.prematchRegions = prematchRegions; }
    public void setPrematchCompetition(List<Competition> prematchCompetition) { this.prematchCompetition = prematchCompetition; }
    public void setCompetitionSearch(List<Competition> competitionSearch) { this.competitionSearch = competitionSearch; }
    public void setGamesSearch(List<Game> gamesSearch) { this.gamesSearch = gamesSearch; }
    public void setQuickBetGame(Sport quickBetGame) { this.quickBetGame = quickBetGame; }
    public void setPrematchGameList(Sport prematchGameList) { this.prematchGameList = prematchGameList; }
    public void setActiveGame(Game activeGame) { this.activeGame = activeGame; }
    public List<Bets> getRecentBetHistory() { return recentBetHistory; }
    public void setRecentBetHistory(List<Bets> recentBetHistory) { this.recentBetHistory = recentBetHistory; }
    public void setAllBetsList(List<Bets> allBetsList) { this.allBetsList = allBetsList; }
    public void setBetSlipList(List<EventDetails> betSlipList) { this.betSlipList = betSlipList; }
    public void setBetSlipSportList(List<Sport> betSlipSportList) { this.betSlipSportList = betSlipSportList; }
    public List<EventDetails> getPlaceBetResponse() { return placeBetResponse; }
    public void setPlaceBetResponse(List<EventDetails> placeBetResponse) { this.placeBetResponse = placeBetResponse; }
    public List<BonuseItem> getFreeEventsList() { return freeEventsList; }
    public void setFreeEventsList(List<BonuseItem> freeEventsList) { this.freeEventsList = freeEventsList; }
    public String getSingleBetMaxValue() { return singleBetMaxValue; }
    public void setSingleBetMaxValue(String singleBetMaxValue) { this.singleBetMaxValue = singleBetMaxValue; }
    public void setAvailableVideoProviders(String availableVideoProviders) { this.availableVideoProviders = availableVideoProviders; }

    /**
     * Copies the bets of allBetsList whose outcome is 0 into a new list. The list is fresh, but
     * the Bets in it are the same objects, so edits to them show in allBetsList. A bet parsed
     * without an "outcome" field has outcome 0 and is included.
     */
    public List<Bets> getAllUnsettledBetsList() {
        List<Bets> unsettled = new ArrayList<>();
        for (Bets bet : allBetsList) {
            if (bet.getOutcome() == 0) unsettled.add(bet);
        }
        return unsettled;
    }

    /** Writes each event's new price into the bets' events with the same id. */
    public void updateEventChashouts(List<Bets> bets, List<EventDetails> events, boolean recent) {
        // New prices are indexed by event id first, so each bet event needs one lookup; if two
        // events share an id, the later one's price wins.
        Map<String, Double> prices = new HashMap<>();
        for (EventDetails event : events) prices.put(event.getId(), event.getPrice());
        for (Bets bet : bets) {
            for (EventDetails event : bet.getEvents()) {
                Double price = prices.get(event.getId());
                // Events with no matching id keep their old price. Example: events [{id e1, price
                // 2.1}] and a bet holding e1 at 1.9 and e2 at 3.0 leave e1 at 2.1 and e2 at 3.0.
                if (price != null) event.setPrice(price);
            }
        }
    }

    /**
     * Sets each bet's cash-out string from amounts keyed by bet id, as built by
     * ResponseParser.convertCashoutCalculatedData; bets missing from the map keep their previous
     * value.
     */
    public void setCashoutValue(List<Bets> bets, Map<String, String> amounts) {
        for (Bets bet : bets) {
            if (amounts.containsKey(bet.getId())) bet.setCashOut(amounts.get(bet.getId()));
        }
    }

    /** Renames the bet slip's events from the translated tree in betSlipSportList, by event id. */
    public void initEventListFromCompetition() {
        // Collects names from every sport, region, competition and game of betSlipSportList; when
        // an event id repeats, the name seen last is kept.
        Map<String, String> names = new HashMap<>();
        for (Sport sport : betSlipSportList)
            for (Region region : sport.getRegions())
                for (Competition competition : region.getCompetitions())
                    for (Game game : competition.getGames())
                        for (EventDetails event : game.getEvents()) names.put(event.getId(), event.getName());
        for (EventDetails event : BetSlipController.getBetSlip().getBetList()) {
            if (names.containsKey(event.getId())) event.setName(names.get(event.getId()));
        }
    }
}
