/*
 * Turns raw reply strings into entities along three paths. Sport-tree replies go through walk,
 * which finds every object of one level among nested id-keyed maps and hands it to build; build
 * then walks again below that object to fill its children. Flat replies go through array and list,
 * which map each object of a top-level or named array. Single objects come from details or keyed,
 * and profiles and fill merge profile replies of two shapes.
 */
package com.renbevia.velderioModule.utils.networker;

import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.Partner;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.velderioModule.add_new_document.UserDocument;
import com.renbevia.velderioModule.entities.AutoBetInfo;
import com.renbevia.velderioModule.entities.BetShop;
import com.renbevia.velderioModule.entities.BetStatus;
import com.renbevia.velderioModule.entities.BetTotals;
import com.renbevia.velderioModule.entities.Bets;
import com.renbevia.velderioModule.entities.BuddyUser;
import com.renbevia.velderioModule.entities.Competition;
import com.renbevia.velderioModule.entities.Currency;
import com.renbevia.velderioModule.entities.DepositLimit;
import com.renbevia.velderioModule.entities.EventDetails;
import com.renbevia.velderioModule.entities.Game;
import com.renbevia.velderioModule.entities.ProfitItem;
import com.renbevia.velderioModule.entities.Region;
import com.renbevia.velderioModule.entities.Sport;
import com.renbevia.velderioModule.entities.Transaction;
import com.renbevia.velderioModule.entities.bonuses.BonuseItem;
import com.renbevia.velderioModule.entities.document.DocumetDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/** Reads every server reply into entities; bad or "null" input gives an empty list or null. */
public class ResponseParser {
    /**
     * These are both the JSON keys that walk looks for and the cases of build. At each node walk
     * checks them in this order, so results under "sport" come before results under "region".
     */
    private static final String[] LEVELS = {"sport", "region", "competition", "game", "market", "event"};
    private static ResponseParser responseParser;

    private ResponseParser() {
    }

    /**
     * Lazily created; the parser keeps no other fields, so all callers share one instance.
     */
    public static ResponseParser getInstance() {
        if (responseParser == null) {
            responseParser = new ResponseParser();
        }
        return responseParser;
    }

    /**
     * Returns null for any failure, including input that is JSON but not an object, such as "[1]"
     * or the text "null".
     */
    private static JSONObject obj(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Never returns null. "[{..}]" returns that array whatever the key is, "{"details":[{..}]}"
     * with key "details" returns the inner array, and "{"details":{..}}", bad JSON or null input
     * give an empty array.
     */
    private static JSONArray array(String json, String key) {
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject) value = ((JSONObject) value).opt(key);
            if (value instanceof JSONArray) return (JSONArray) value;
        } catch (Exception e) {
        }
        return new JSONArray();
    }

    /**
     * A null array gives an empty list. Elements that are not objects are skipped, so [{..}, 5,
     * {..}] maps two items.
     */
    private static <T> List<T> list(JSONArray array, Function<JSONObject, T> item) {
        List<T> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) out.add(item.apply(array.optJSONObject(i)));
        }
        return out;
    }

    /**
     * Null when the reply is not an object or its "details" is missing or is not an object.
     */
    private static JSONObject details(String response) {
        JSONObject o = obj(response);
        return o == null ? null : o.optJSONObject("details");
    }

    /**
     * Accepts both {"data":{name:{..}}} and {name:{..}}. If "data" exists but is not an object,
     * the result is empty rather than falling back to the root. Non-object values are dropped.
     */
    private static Map<String, JSONObject> keyed(JSONObject o, String name) {
        Map<String, JSONObject> out = new LinkedHashMap<>();
        if (o == null) return out;
        JSONObject map = (o.has("data") ? o.optJSONObject("data") : o);
        map = map == null ? null : map.optJSONObject(name);
        if (map == null) return out;
        for (Iterator<String> it = map.keys(); it.hasNext(); ) {
            String key = it.next();
            if (map.optJSONObject(key) != null) out.put(key, map.optJSONObject(key));
        }
        return out;
    }

    /**
     * Lets one reader accept both snake_case and PascalCase fields; when both are present, the
     * first name listed wins.
     */
    private static String key(JSONObject o, String... names) {
        for (String name : names) if (o.has(name)) return name;
        return null;
    }

    /** Every object at level anywhere below node; any level may be the top. */
    @SuppressWarnings("unchecked")
    private <T> List<T> walk(JSONObject node, String level, String gameId, String market, List<T> out) {
        // At each node every LEVELS key that holds an object is scanned. A child at the wanted
        // level is built and not searched further here, because build walks its own sublevels. Any
        // other child is searched again, with gameId replaced when passing a game and market
        // replaced by the market's "name" when passing a market.
        if (node == null) return out;
        for (String key : LEVELS) {
            JSONObject map = node.optJSONObject(key);
            if (map == null) continue;
            for (Iterator<String> it = map.keys(); it.hasNext(); ) {
                String k = it.next();
                JSONObject child = map.optJSONObject(k);
                if (child == null) continue;
                // The child's "id" field wins, otherwise its map key is used:
                // "region":{"12":{"name":"X"}} gives id "12".
                String id = child.optString("id", k);
                // Unchecked cast, so the caller's element type must match level, e.g. a "game"
                // walk assigned to a List<Game>.
                if (key.equals(level)) out.add((T) build(level, child, id, gameId, market));
                else walk(child, level, key.equals("game") ? id : gameId, key.equals("market") ? child.optString("name", market) : market, out);
            }
        }
        return out;
    }

    /**
     * Only keys named in LEVELS are searched, so data must already be the object that holds those
     * maps; a wrapping "data" key is not entered. Trace for level "event":
     * {"game":{"5":{"market":{"m1":{"name":"1X2","event":{"e1":{"price":1.5}}}}}}} passes game 5
     * and market 1X2 and yields one event with id e1, price 1.5, game id 5 and market 1X2.
     */
    private <T> List<T> walk(String data, String level) {
        return walk(obj(data), level, null, null, new ArrayList<>());
    }

    /**
     * Each level above event walks its own object for the next level down with gameId and market
     * reset, so a built Sport carries its whole region, competition, game and event tree. A sport
     * whose competitions sit directly under it, with no region between, gets no regions.
     */
    private Object build(String level, JSONObject o, String id, String gameId, String market) {
        switch (level) {
            case "sport":
                Sport sport = new Sport();
                sport.setId(id);
                sport.setName(o.optString("name"));
                sport.setAlias(o.optString("alias"));
                sport.getRegions().addAll(walk(o, "region", null, null, new ArrayList<>()));
                return sport;
            case "region":
                Region region = new Region();
                region.setId(id);
                region.setName(o.optString("name"));
                region.getCompetitions().addAll(walk(o, "competition", null, null, new ArrayList<>()));
                return region;
            case "competition":
                Competition competition = new Competition();
                competition.setId(id);
                competition.setName(o.optString("name"));
                competition.getGames().addAll(walk(o, "game", null, null, new ArrayList<>()));
                return competition;
            case "game":
                Game game = new Game();
                game.setId(id);
                game.setTeam1Name(o.optString("team1_name"));
                game.setTeam2Name(o.optString("team2_name"));
                game.setStartTs(o.optLong("start_ts"));
                game.getEvents().addAll(walk(o, "event", id, null, new ArrayList<>()));
                return game;
            default:
                EventDetails event = new EventDetails();
                event.setId(id);
                event.setName(o.optString("name"));
                event.setPrice(o.optDouble("price", 0));
                // The event's own "game_id" wins. With neither that field nor an enclosing game,
                // the game id stays null.
                event.setGameId(o.optString("game_id", gameId));
                event.setMarketName(market);
                return event;
        }
    }

    public List<Sport> convertSportsTypes(String data) { return walk(data, "sport"); }
    public List<Region> convertRegions(String data) { return walk(data, "region"); }
    public List<Competition> convertCompetition(String data) { return walk(data, "competition"); }
    /**
     * Same walk as convertCompetition; convertBetSlipList and convertEventList likewise run the
     * same event walk.
     */
    public List<Competition> convertCompetitionSearch(String data) { return walk(data, "competition"); }
    public List<Game> convertGameSearch(String data) { return walk(data, "game"); }

    /**
     * The first game in walk order, or null when the reply has no game or is not an object.
     */
    public Game convertActiveGame(String data) {
        List<Game> games = walk(data, "game");
        return games.isEmpty() ? null : games.get(0);
    }

    /** One Sport (no id of its own) whose one region and competition hold every game found. */
    public Sport convertQucikBetGame(String data) {
        // Unlike the list converters, input that is not a JSON object gives null here. Games from
        // any depth are flattened into one new competition, region and sport, so their original
        // grouping is lost.
        JSONObject root = obj(data);
        if (root == null) return null;
        Competition competition = new Competition();
        competition.getGames().addAll(walk(root, "game", null, null, new ArrayList<>()));
        Region region = new Region();
        region.getCompetitions().add(competition);
        Sport sport = new Sport();
        sport.getRegions().add(region);
        return sport;
    }

    public List<Sport> convertBetSlipEventsList(String data) { return walk(data, "sport"); }
    public List<EventDetails> convertBetSlipList(String data) { return walk(data, "event"); }
    public List<EventDetails> convertEventList(String data) { return walk(data, "event"); }

    /**
     * Reads a top-level array or the "bets" array. A missing "outcome" reads as 0, which
     * AppData.getAllUnsettledBetsList counts as unsettled. Event ids come from "selection_id", and
     * AppData.updateEventChashouts matches on those ids.
     */
    public List<Bets> convertBetHistory(String response) {
        return list(array(response, "bets"), o -> {
            Bets bet = new Bets();
            bet.setId(o.optString("id"));
            bet.setType(o.optInt("type"));
            bet.setAmount(o.optString("amount"));
            bet.setK(o.optDouble("k", 0));
            bet.setOutcome(o.optInt("outcome"));
            bet.setCashOut(o.optString("cash_out"));
            bet.getEvents().addAll(list(o.optJSONArray("events"), e -> {
                EventDetails event = new EventDetails();
                event.setId(e.optString("selection_id"));
                event.setGameId(e.optString("game_id"));
                event.setName(e.optString("event_name"));
                event.setPrice(e.optDouble("coeficient", 0));
                return event;
            }));
            return bet;
        });
    }

    public List<EventDetails> convertBetSlipResponse(String details) {
        if (details == null || details.equals("null")) return new ArrayList<>();
        JSONArray errors = array(details, "");
        JSONObject o = obj(details);
        // A top-level array is used as it is; anything else becomes one item, either the parsed
        // object or, for text that is not an object, {"error": whole text}. "Limit exceeded" gives
        // one event with a null id and error "Limit exceeded", while
        // [{"selection_id":"7","error":"closed"}] gives id 7 and error closed.
        if (!details.trim().startsWith("[")) errors.put(o != null ? o : new JSONObject(Map.of("error", details)));
        return list(errors, e -> {
            EventDetails event = new EventDetails();
            event.setId(e.optString("selection_id", null));
            // An item without "error" gets the whole details text as its error, so every returned
            // event carries an error.
            event.setError(e.optString("error", details));
            return event;
        });
    }

    /**
     * Maps each item's "id" to its "amount" for AppData.setCashoutValue. A repeated id keeps the
     * later amount, and items without an id land under the key "".
     */
    public Map<String, String> convertCashoutCalculatedData(String details) {
        Map<String, String> out = new HashMap<>();
        for (JSONObject o : list(array(details, "details"), x -> x)) out.put(o.optString("id"), o.optString("amount"));
        return out;
    }

    public AutoBetInfo convertBetInfo(String response) {
        JSONObject d = details(response);
        if (d == null || !d.has("PartialAmount")) return null;
        AutoBetInfo info = new AutoBetInfo();
        info.setPartialAmount(d.optString("PartialAmount"));
        return info;
    }

    public BetTotals convertBetTotal(String response) {
        JSONObject d = details(response);
        return d == null ? null : new BetTotals(d.optString("Count"), d.optString("Amount"));
    }

    public BetStatus convertBetStatus(String response) {
        JSONObject d = details(response);
        return d == null ? null : new BetStatus(d.optString("Id"), d.optString("Status"));
    }

    public List<BonuseItem> convertFreeBets(String response) {
        return list(array(response, "details"), o -> {
            BonuseItem item = new BonuseItem();
            item.setId(o.optString("id"));
            item.setName(o.optString("name"));
            item.setAmount(o.optString("amount"));
            return item;
        });
    }

    public List<BonuseItem> convertFreeBetsHistory(String response) { return convertFreeBets(response); }

    /** Profiles by id: reply 3 {"data":{"profile":{id:{..}}}}, or 4/64 {"details":{"Id",..}}. */
    private Map<String, JSONObject> profiles(String response) {
        JSONObject d = details(response);
        // With a details object the map has one entry, keyed by its "Id", else its "id", else "".
        // Without one, profiles come from keyed(..., "profile"). When a reply carries both shapes,
        // details wins.
        return d == null ? keyed(obj(response), "profile") : Map.of(d.optString(d.has("Id") ? "Id" : "id"), d);
    }

    /** Sets only the fields the reply carries, so an update keeps the others. */
    private static void fill(UserProfileGlobal user, JSONObject p) {
        // Both spellings are tried for each field. A JSON null "active_step" is stored as Java
        // null, and a non-numeric balance reads as 0.
        String k;
        if ((k = key(p, "id", "Id")) != null) user.setId(p.optString(k));
        if ((k = key(p, "username", "UserName")) != null) user.setUsername(p.optString(k));
        if ((k = key(p, "balance", "Balance")) != null) user.setBalance(p.optDouble(k, 0));
        if ((k = key(p, "casino_balance", "CasinoBalance")) != null) user.setCasinoBalance(p.optDouble(k, 0));
        if ((k = key(p, "currency_name", "CurrencyName")) != null) user.setCurrencyName(p.optString(k));
        if ((k = key(p, "active_step", "ActiveStep")) != null) user.setActiveStep(p.isNull(k) ? null : p.optString(k));
    }

    public List<UserProfileGlobal> convertUserProfileGlobal(String response) {
        List<UserProfileGlobal> out = new ArrayList<>();
        for (Map.Entry<String, JSONObject> entry : profiles(response).entrySet()) {
            UserProfileGlobal user = new UserProfileGlobal();
            // The map key is the id unless the profile object carries its own "id" or "Id", which
            // fill then writes over it.
            user.setId(entry.getKey());
            fill(user, entry.getValue());
            out.add(user);
        }
        return out;
    }

    public UserProfileGlobal convertUserProfile(String response) {
        List<UserProfileGlobal> users = convertUserProfileGlobal(response);
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * Fills existing profiles in place by id. Reply profiles with no matching id are ignored and
     * none are added, and a profile whose id is null never matches.
     */
    public void updateUserProfileGlobal(String response, List<UserProfileGlobal> profiles) {
        for (Map.Entry<String, JSONObject> entry : profiles(response).entrySet()) {
            for (UserProfileGlobal user : profiles) {
                if (entry.getKey().equals(user.getId())) fill(user, entry.getValue());
            }
        }
    }

    /**
     * Reads the details object when present, else the root, and tries "Balance" before "balance".
     * {"details":{"Balance":12.5}} gives 12.5, while a missing key, a non-numeric value or bad
     * JSON gives 0.
     */
    public double convertUserBalance(String response) {
        JSONObject o = obj(response);
        if (o == null) return 0;
        if (o.optJSONObject("details") != null) o = o.optJSONObject("details");
        String k = key(o, "Balance", "balance");
        return k == null ? 0 : o.optDouble(k, 0);
    }

    public Currency convertCurrencyObject(String data) {
        // Returns only the first currency in iteration order, or null when there is none; the id
        // falls back to the map key.
        for (Map.Entry<String, JSONObject> e : keyed(obj(data), "currency").entrySet()) {
            return new Currency(e.getValue().optString("id", e.getKey()), e.getValue().optString("name"), e.getValue().optString("rate"));
        }
        return null;
    }

    public List<Partner> convertPartnerConfig(String response) {
        List<Partner> out = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : keyed(obj(response), "partner").entrySet()) {
            Partner partner = new Partner();
            partner.setId(e.getValue().optString("id", e.getKey()));
            partner.setName(e.getValue().optString("name"));
            partner.setFreeBetEnabled(e.getValue().optBoolean("is_free_bet_enabled"));
            out.add(partner);
        }
        return out;
    }

    public List<Message> convertMessages(String response) {
        return list(array(response, "details"), o -> new Message(o.optString("Id"), o.optString("Subject")));
    }

    public List<Transaction> convertTransactionHistory(String response) {
        // The status falls back to "Type" when "Status" is absent; withdraw and deposit status
        // replies reuse this reader.
        return list(array(response, "details"), o -> new Transaction(o.optString("Id"), o.optString("Amount"), o.optString(o.has("Status") ? "Status" : "Type")));
    }

    public List<DepositLimit> convertDepositLimits(String response) {
        return list(array(response, "details"), o -> new DepositLimit(o.optString("Type"), o.optString("Amount")));
    }

    public List<Transaction> convertWithdrawStatus(String response) { return convertTransactionHistory(response); }
    public List<Transaction> convertDepositStatus(String response) { return convertTransactionHistory(response); }

    public List<BetShop> convertBetshops(String result) {
        // Unlike most flat replies, these items sit under "result" rather than "details".
        return list(array(result, "result"), o -> new BetShop(o.optString("id"), o.optString("name")));
    }

    public List<BuddyUser> convertBuddyUser(String details) {
        return list(array(details, "details"), o -> new BuddyUser(o.optString("Id"), o.optString("UserName")));
    }

    public List<ProfitItem> convertProfitItemResponse(String objects) {
        return list(array(objects, "Objects"), o -> new ProfitItem(o.optString("Date"), o.optString("Amount")));
    }

    public List<ProfitItem> convertCasinoProfitItemResponse(String rows) {
        return list(array(rows, "Rows"), o -> new ProfitItem(o.optString("Date"), o.optString("Amount")));
    }

    public List<UserDocument> convertDocumentList(String response) {
        return list(array(response, "details"), o -> new UserDocument(o.optString("Id"), o.optString("Name"), o.optString("Status")));
    }

    public DocumetDto convertDocument(String response) {
        JSONObject d = details(response);
        return d == null ? null : new DocumetDto(d.optString("Id"), d.optString("Name"), d.optString("Status"));
    }
}
