// Stand-in for the betting server (not rebuilt): answers the app's commands from betting-data.json.
package velderio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class BettingServer {
    public static final String DATA = "stubs/velderio/stub/betting-data.json";
    private static final String[] LEVELS = {"sport", "region", "competition", "game", "market", "event"};
    private static final int INVALID_REQUEST = 1, NOT_SIGNED_IN = 12;
    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, String> signedIn = new ConcurrentHashMap<>(); // sid -> user id
    private final Map<String, String> awaitingCode = new ConcurrentHashMap<>(); // sid -> user id
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>(); // auth token -> {user id, jwe token}

    private BettingServer(int port, String dataPath) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BettingServer start(int port) {
        return start(port, DATA);
    }

    public static BettingServer start(int port, String dataPath) {
        try {
            return new BettingServer(port, dataPath);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("betting server did not start on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** Arguments: port [data file]. */
    public static void main(String[] args) {
        start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DATA);
        System.out.println("Betting server stand-in on http://localhost:" + args[0] + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject params = request.optJSONObject("params");
            int code = 0;
            Object answer;
            try {
                answer = answer(request.optString("command"), params == null ? new JSONObject() : params, request.optString("sid"));
                if (answer == null) code = INVALID_REQUEST;
            } catch (IllegalStateException e) {
                answer = null;
                code = NOT_SIGNED_IN;
            }
            body = new JSONObject().put("code", code).put("rid", request.optString("rid")).put("data", answer).toString();
        } catch (JSONException e) {
            body = "{\"code\":" + INVALID_REQUEST + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply payload of one command, or null for an unknown command. */
    private Object answer(String command, JSONObject p, String sid) throws JSONException {
        switch (command) {
            case "request_session":
                return new JSONObject().put("sid", UUID.randomUUID().toString());
            case "login": {
                JSONObject user = find("username", p.optString("username"));
                if (user == null || !user.getString("password").equals(p.optString("password"))) {
                    return refused(2, "Wrong username or password.");
                }
                return signIn(user, sid);
            }
            case "login_by_token":
            case "restore_login": {
                String[] token = tokens.get(p.optString("auth_token"));
                if (token == null || !token[0].equals(p.optString("user_id"))
                        || command.equals("restore_login") && !token[1].equals(p.optString("jwe_token"))) {
                    return refused(12, "The sign-in token is not valid.");
                }
                return signIn(find("user_id", token[0]), sid);
            }
            case "check_two_factor_code": {
                String id = awaitingCode.get(sid);
                JSONObject user = id == null ? null : find("user_id", id);
                boolean ok = user != null && user.getString("two_factor_code").equals(p.optString("code"));
                if (ok) {
                    awaitingCode.remove(sid);
                    signedIn.put(sid, id);
                    // a finished setup turns two-factor login on
                    user.put("two_factor", "login");
                }
                return result(new JSONObject().put("AuthenticationStatus", ok ? 0 : 3));
            }
            case "get_user": {
                JSONObject user = me(sid);
                JSONObject profile = new JSONObject().put("id", user.getString("user_id")).put("username", user.getString("username"))
                        .put("balance", user.get("balance")).put("casino_balance", user.get("casino_balance"))
                        .put("currency_name", user.getString("currency")).put("active_step", user.opt("active_step"));
                return new JSONObject().put("subid", UUID.randomUUID().toString())
                        .put("data", new JSONObject().put("profile", new JSONObject().put(user.getString("user_id"), profile)));
            }
            case "get_active_step":
            case "get_user_state": {
                JSONObject user = me(sid);
                return result(new JSONObject().put("Id", user.getString("user_id")).put("UserName", user.getString("username"))
                        .put("Balance", user.get("balance")).put("CurrencyName", user.getString("currency")).put("ActiveStep", user.opt("active_step")));
            }
            case "get_currency": {
                JSONObject currency = data.getJSONObject("currencies").optJSONObject(p.optString("name"));
                JSONObject byId = currency == null ? new JSONObject() : new JSONObject().put(currency.getString("id"), currency);
                return new JSONObject().put("data", new JSONObject().put("currency", byId));
            }
            case "get_partner_config": {
                JSONObject partner = data.getJSONObject("partner");
                return new JSONObject().put("data", new JSONObject().put("partner", new JSONObject().put(partner.getString("id"), partner)));
            }
            case "get_video_url":
                return data.getString("video_url");
            case "get_video_providers":
                return new JSONObject().put("providers", data.getJSONArray("video_providers"));
            case "get_bet_shops":
                return new JSONObject().put("result", data.getJSONArray("bet_shops"));
            case "get_events": {
                Set<String> ids = strings(p.optJSONArray("ids"));
                return new JSONObject().put("subid", UUID.randomUUID().toString()).put("data", tree(5, e -> ids.contains(e.optString("id"))));
            }
            case "search_games": {
                String text = p.optString("text").toLowerCase(Locale.ROOT);
                return new JSONObject().put("data", tree(3, g -> g.optString("team1_name").toLowerCase(Locale.ROOT).contains(text)
                        || g.optString("team2_name").toLowerCase(Locale.ROOT).contains(text)));
            }
            case "search_competitions": {
                String text = p.optString("text").toLowerCase(Locale.ROOT);
                return new JSONObject().put("data", tree(2, c -> c.optString("name").toLowerCase(Locale.ROOT).contains(text)));
            }
            case "get_free_bets": {
                me(sid);
                JSONArray found = new JSONArray();
                for (String id : strings(p.optJSONArray("event_ids"))) {
                    JSONArray bets = data.getJSONObject("free_bets").optJSONArray(id);
                    for (int i = 0; bets != null && i < bets.length(); i++) found.put(bets.get(i));
                }
                return new JSONObject().put("details", found);
            }
            case "get_bet_history":
                return new JSONObject().put("bets", betHistory(me(sid).getString("user_id"), p));
            case "register_push":
                me(sid);
                return result(null);
            case "unsubscribe":
            case "validate_recaptcha":
                return result(null);
            default:
                return null;
        }
    }

    /** The user's bets inside the "from/to" date range (yyyy-MM-dd, both days included) of the given type and outcome. */
    private JSONArray betHistory(String userId, JSONObject p) throws JSONException {
        String[] range = p.optString("date").split("/");
        long from = range.length == 2 ? LocalDate.parse(range[0]).toEpochDay() * 86400 : Long.MIN_VALUE;
        long to = range.length == 2 ? (LocalDate.parse(range[1]).toEpochDay() + 1) * 86400 : Long.MAX_VALUE;
        JSONArray bets = data.getJSONArray("bets"), found = new JSONArray();
        for (int i = 0; i < bets.length(); i++) {
            JSONObject bet = bets.getJSONObject(i);
            long date = bet.getLong("date");
            if (bet.getString("user_id").equals(userId) && date >= from && date < to
                    && matches(p.optString("type"), bet.getInt("type")) && matches(p.optString("outcome"), bet.getInt("outcome"))) {
                found.put(bet);
            }
        }
        return found;
    }

    private static boolean matches(String filter, int value) {
        return filter.isEmpty() || filter.equals("all") || filter.equals("-1") || filter.equals(String.valueOf(value));
    }

    private JSONObject signIn(JSONObject user, String sid) throws JSONException {
        String id = user.getString("user_id"), auth = UUID.randomUUID().toString(), jwe = UUID.randomUUID().toString();
        tokens.put(auth, new String[]{id, jwe});
        JSONObject reply = new JSONObject().put("auth_token", auth).put("user_id", id).put("jwe_token", jwe);
        String mode = user.optString("two_factor", "none");
        if (mode.equals("none")) {
            awaitingCode.remove(sid);
            signedIn.put(sid, id);
            return reply;
        }
        signedIn.remove(sid);
        awaitingCode.put(sid, id);
        return mode.equals("login") ? reply.put("authentication_status", 4)
                : reply.put("qr_code_origin", "otpauth://totp/" + user.getString("username") + "?secret=" + user.getString("secret"));
    }

    private static JSONObject refused(int result, String text) throws JSONException {
        return new JSONObject().put("result", result).put("details", text).put("auth_token", "");
    }

    private static JSONObject result(JSONObject details) throws JSONException {
        return new JSONObject().put("result", 0).put("details", details);
    }

    private JSONObject me(String sid) throws JSONException {
        String id = signedIn.get(sid);
        if (id == null) throw new IllegalStateException("not signed in");
        return find("user_id", id);
    }

    private JSONObject find(String key, String value) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString(key).equals(value)) return users.getJSONObject(i);
        }
        return null;
    }

    private static Set<String> strings(JSONArray array) {
        Set<String> set = new HashSet<>();
        for (int i = 0; array != null && i < array.length(); i++) set.add(array.optString(i));
        return set;
    }

    /** The sports tree cut down to the branches holding an item of the given level that matches. */
    private JSONObject tree(int level, Predicate<JSONObject> match) throws JSONException {
        return new JSONObject().put(LEVELS[0], prune(data.getJSONObject(LEVELS[0]), 0, level, match));
    }

    private static JSONObject prune(JSONObject items, int level, int matchLevel, Predicate<JSONObject> match) throws JSONException {
        JSONObject kept = new JSONObject();
        for (Iterator<String> keys = items.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject item = items.getJSONObject(key);
            if (level == matchLevel) {
                if (match.test(item)) kept.put(key, item);
            } else {
                JSONObject children = prune(item.getJSONObject(LEVELS[level + 1]), level + 1, matchLevel, match);
                if (children.length() > 0) kept.put(key, new JSONObject(item.toString()).put(LEVELS[level + 1], children));
            }
        }
        return kept;
    }
}
