/*
 * Builds JSON requests and runs them one at a time on a single daemon worker thread. Each public
 * request method picks a command, its parameters and a request id (rid) string, then calls
 * sendRequest. sendRequest posts the body to the configured server URL and reads the reply
 * envelope. deliver then runs on the main thread, shows error text through ViewController, and
 * routes the payload to MessageReceiver by rid.
 */
package com.renbevia.velderioModule.controllers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renbevia.networker.validators.ResponseCodeValidator;
import com.renbevia.velderioModule.R;
import com.renbevia.velderioModule.betSlip.BetType;
import com.renbevia.velderioModule.controllers.containers.AppData;
import com.renbevia.velderioModule.entities.Bets;
import com.renbevia.velderioModule.entities.EventDetails;
import com.renbevia.velderioModule.utils.networker.MessageReceiver;
import com.renbevia.velderioModule.utils.networker.Update;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends every request to the server as an HTTP POST and hands each reply to MessageReceiver on
 * the main thread.
 */
public class NetworkController {
    public static final String TAG = "NetworkController";
    private static NetworkController networkController;
    /**
     * A single thread keeps requests in the order they were submitted; because it is a daemon, it
     * does not hold the process open.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The last text passed to searchCallGames; null until that has been called.
     */
    private String searchText;

    public static NetworkController getNetworkController() {
        if (networkController == null) {
            networkController = new NetworkController();
        }
        return networkController;
    }

    /** Posts {"command","params","rid","sid"} off the main thread; the reply goes to MessageReceiver. */
    public void sendRequest(String command, JSONObject params, String rid) {
        // Read on the calling thread, so a request carries the sid current when it was queued, not
        // when it runs.
        String sid = AppData.getSessionId();
        executor.execute(() -> {
            try {
                JSONObject body = new JSONObject().put("command", command).put("params", params).put("rid", rid).put("sid", sid);
                HttpURLConnection connection = (HttpURLConnection) new URL(DataController.getInstance().getAppConfig().getMain().getServerUrl()).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Waits up to 10 s to connect and 30 s for data; a timeout ends in the catch
                // below.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                String reply;
                try (InputStream in = connection.getInputStream()) {
                    reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                JSONObject envelope = new JSONObject(reply);
                // Missing fields get defaults: code -1, which deliver treats as an error; the rid
                // that was sent; and the text null as payload.
                int code = envelope.optInt("code", -1);
                String replyRid = envelope.optString("rid", rid);
                String payload = envelope.optString("data", "null");
                // Handed to the main looper, so deliver and everything it calls run on the UI
                // thread.
                new Handler(Looper.getMainLooper()).post(() -> deliver(code, replyRid, payload));
            } catch (Exception e) {
                Log.e(TAG, command + " failed", e);
                // Any failure, whether network, stream or JSON, shows the service_fault string,
                // and nothing reaches MessageReceiver.
                new Handler(Looper.getMainLooper()).post(() -> ViewController.getViewController().showErrorMsg(DataController.getResources().getString(R.string.service_fault)));
            }
        });
    }

    private void deliver(int code, String rid, String payload) {
        ResponseCodeValidator validator = ResponseCodeValidator.getInstance(DataController.getContext());
        // A non-zero code shows that code's text and stops, so the payload is never delivered.
        if (code != 0) {
            ViewController.getViewController().showErrorMsg(validator.getSwarmCodeinfo(String.valueOf(code)));
            return;
        }
        String message = validator.validateBasaltResponseCode(payload);
        // A validator message is shown, but delivery of the payload still goes ahead.
        if (message != null) {
            ViewController.getViewController().showErrorMsg(message);
        }
        int requestId;
        try {
            requestId = Integer.parseInt(rid);
        } catch (NumberFormatException e) {
            // A rid that is not a plain integer, such as one built from a non-numeric event id,
            // becomes -1.
            requestId = -1;
        }
        // Rids 0 to 29 go to onReceive with the number only; all others, including -1, go to
        // onReceiveVelderioResponse with the raw rid string as well. For example, 28 goes to
        // onReceive, while 201 and 401267 go to the other method.
        if (requestId >= 0 && requestId < 30) {
            MessageReceiver.getInstance().onReceive(payload, requestId);
        } else {
            MessageReceiver.getInstance().onReceiveVelderioResponse(payload, requestId, rid);
        }
    }

    /** Builds params from key, value pairs. */
    private static JSONObject params(Object... keysAndValues) {
        JSONObject params = new JSONObject();
        try {
            // Even positions are keys, cast to String, and odd positions are their values; with
            // Android's org.json a null value leaves its key out.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // On a JSONException, the pairs put so far are still returned.
            e.printStackTrace();
        }
        return params;
    }

    private static JSONArray ids(List<EventDetails> events) {
        JSONArray ids = new JSONArray();
        for (EventDetails event : events) ids.put(event.getId());
        return ids;
    }

    public void requestSession() { sendRequest("request_session", params(), "28"); }
    public void login(String username, String password) { sendRequest("login", params("username", username, "password", password), "1"); }
    public void loginByToken(String userId, String authToken) { sendRequest("login_by_token", params("user_id", userId, "auth_token", authToken), "14"); }
    public void sendTwoFactorLoginCode(String code) { sendRequest("check_two_factor_code", params("code", code), "126"); }
    public void sendTwoFactorSetupCode(String code) { sendRequest("check_two_factor_code", params("code", code), "125"); }
    public void getUserProfile() { sendRequest("get_user", params(), "3"); }
    // replies of the next three carry rids that MessageReceiver ignores
    public void unsubscribeProfile() { sendRequest("unsubscribe", params("subid", Update.BALANCE_SUID), "201"); }
    public void registerPushNotifications() { sendRequest("register_push", params(), "202"); }
    public void getValidateRecapcha() { sendRequest("validate_recaptcha", params(), "203"); }
    public void getActiveStep() { sendRequest("get_active_step", params(), "64"); }
    public void getUserState() { sendRequest("get_user_state", params(), "65"); }
    public void getUserCurrency(String currencyName) { sendRequest("get_currency", params("name", currencyName), "75"); }
    public void getPartnerConfig() { sendRequest("get_partner_config", params(), "93"); }
    public void getVideoUrl() { sendRequest("get_video_url", params(), "47"); }
    public void getAvailableVideoProviders() { sendRequest("get_video_providers", params(), "78"); }
    public void getBetShops() { sendRequest("get_bet_shops", params(), "59"); }

    public void getChashoutEvents(List<Bets> bets, boolean recent) {
        JSONArray ids = new JSONArray();
        for (Bets bet : bets) {
            // Events from every bet are flattened into one array, so an event that appears in two
            // bets is listed twice.
            for (EventDetails event : bet.getEvents()) ids.put(event.getId());
        }
        // The recent flag changes only the rid, 70 versus 73, which lets the two replies be routed
        // apart.
        sendRequest("get_events", params("ids", ids), recent ? "70" : "73");
    }

    public void getFreeBets(List<EventDetails> events, BetType betType) {
        if (betType == BetType.SINGLE) {
            for (EventDetails event : events) {
                // Singles send one request per event, and the rid is the event id followed by 67:
                // event 4012 gives rid 401267.
                sendRequest("get_free_bets", params("event_ids", new JSONArray().put(event.getId())), event.getId() + "67");
            }
        } else {
            // Express sends one request with every id and rid 67. An empty list sends nothing in
            // the single branch.
            sendRequest("get_free_bets", params("event_ids", ids(events)), "67");
        }
    }

    public void getRecentBetsByFilter(String dateS, String typeS) { sendRequest("get_bet_history", params("date", dateS, "type", typeS), "46"); }
    public void getBetHistory(String dateS, String outcomeS, String poolBetsS) { sendRequest("get_bet_history", params("date", dateS, "outcome", outcomeS, "pool_bets", poolBetsS), "50"); }

    public void searchCallGames(String text) {
        searchText = text;
        sendRequest("search_games", params("text", text), "35");
    }

    /**
     * Reuses the text from the latest searchCallGames call, so that call must come first; before
     * it, the text key is absent.
     */
    public void searchCallCompetitions() { sendRequest("search_competitions", params("text", searchText), "34"); }
    public void subscribeBetSlip(List<EventDetails> events) { sendRequest("get_events", params("ids", ids(events)), "52"); }
}
