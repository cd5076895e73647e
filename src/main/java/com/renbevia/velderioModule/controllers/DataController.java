/*
 * Lazily created singleton holding the user's credentials, the parsed app config, AppData,
 * ProfileData, and many lists and values received from the server through setters. A static
 * Context, set by MyApplication, backs getResources, the private preferences file and
 * loadAppConfig, so setContext must run first. Credentials reach preferences only through
 * updateUserPassword while rememberMe is set. initAutoLoginCall reads them back to log in by token
 * through NetworkController, and initLogOutFirstTime wipes them. The bet-history filter strings
 * are fixed when the instance is created.
 */
package com.renbevia.velderioModule.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.renbevia.loginregistration.entity.Partner;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.velderioModule.R;
import com.renbevia.velderioModule.controllers.containers.AppData;
import com.renbevia.velderioModule.controllers.containers.ProfileData;
import com.renbevia.velderioModule.entities.AppConfig;
import com.renbevia.velderioModule.entities.BetShop;
import com.renbevia.velderioModule.entities.BetStatus;
import com.renbevia.velderioModule.entities.BetTotals;
import com.renbevia.velderioModule.entities.BuddyUser;
import com.renbevia.velderioModule.entities.DepositLimit;
import com.renbevia.velderioModule.entities.ProfitItem;
import com.renbevia.velderioModule.entities.Sport;
import com.renbevia.velderioModule.entities.Transaction;
import com.renbevia.velderioModule.entities.settings.AppSettings;
import com.renbevia.velderioModule.interfaces.IVideoStream;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DataController {
    /**
     * Name of the private preferences file that holds the remembered user id, the auth token and
     * the first-bet marker.
     */
    private static final String PREFS_NAME = "user_data";
    private static final String USER_ID = "user_id";
    private static final String AUTH_TOKEN = "auth_token";
    private static final String BET_PLACED = "bet_placed";
    public static AppSettings appSettings = new AppSettings();
    private static DataController dataController;
    /**
     * Static, so the static getResources, getContext and prefs can use it; MyApplication stores
     * the application context here.
     */
    private static Context context;
    public AppConfig appConfig = new AppConfig();
    private AppData appData = new AppData();
    private ProfileData profileData = new ProfileData();
    /**
     * Holds the auth token: updateUserPassword stores it under AUTH_TOKEN, and initAutoLoginCall
     * sends it as the token.
     */
    private String passworHash;
    private String userID;
    private String jweToken;
    private boolean signIn;
    /**
     * False until setRememberMe(true); while it is false, updateUserPassword stores nothing.
     */
    private boolean rememberMe;
    private String cupisRedirectUrl;
    private UserProfileGlobal cupisProfileData;
    private String videoUrl;
    private IVideoStream sportsManager;
    private Partner partnerConfig;
    private boolean firstDeposit;
    private Sport favoriteGames;
    private Sport favoriteGamesCount;
    private BetTotals betTotals;
    private BetStatus betStatus;
    private List<BetShop> betshop;
    private List<BuddyUser> buddyUserList;
    private List<Transaction> historyList;
    private List<Transaction> casinoHistoryList;
    private List<Transaction> withdrawStatus;
    private List<Transaction> depositStatus;
    private List<DepositLimit> depositLimits;
    private List<ProfitItem> profitItems;
    private List<ProfitItem> casinoProfitItems;
    // bet-history filters: ISO date intervals "from/to" (inclusive), "all" means no filter
    private final String recentBetHistoryDateS = dateRange(7);
    private final String recentBetTypeString = "all";
    private final String betHistoryDateS = dateRange(30);
    private final String betHistoryDoutcomeS = "all";
    private final String betHistorypoolBetsString = "false";
    /**
     * Starts as the text 0 until setCashOutAmountSize replaces it.
     */
    private String cashOutAmountSize = "0";

    public static DataController getInstance() {
        if (dataController == null) {
            dataController = new DataController();
        }
        return dataController;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static Context getContext() { return context; }
    public void setContext(Context context) { DataController.context = context; }

    public void loadAppConfig() {
        // Reads the raw app_config resource whole as UTF-8; try-with-resources closes the stream
        // even when parsing fails.
        try (InputStream in = getResources().openRawResource(R.raw.app_config)) {
            // A missing or non-object main entry throws JSONException, which is caught below.
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("main");
            AppConfig.Main main = appConfig.getMain();
            // The opt methods fall back when a key is missing: an absent server_url becomes an
            // empty string, and absent flags become false.
            main.setServerUrl(json.optString("server_url"));
            main.setServerSpring(json.optBoolean("server_spring"));
            main.setAdditionalCheckExist(json.optBoolean("additional_check_exist"));
            main.setHaveUKGC(json.optBoolean("have_ukgc"));
            main.setOperatorIntegrationEnabled(json.optBoolean("operator_integration_enabled"));
            main.setHaveWithdrawFromBranches(json.optBoolean("have_withdraw_from_branches"));
            main.setPushNotificationsEnabled(json.optBoolean("push_notifications_enabled"));
        } catch (IOException | JSONException e) {
            // On failure only a log entry is written, and the config keeps whatever values
            // AppConfig started with.
            Log.e("DataController", "app config not read", e);
        }
    }

    private static SharedPreferences prefs() {
        // MODE_PRIVATE makes the file readable only by this app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String dateRange(int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long now = System.currentTimeMillis();
        // Subtracts days times 86400000 ms, and the long literal keeps the product in long. For
        // days 7 it gives the date a week before now and today's date, each as yyyy-MM-dd, joined
        // by a slash.
        return format.format(new Date(now - days * 86400000L)) + "/" + format.format(new Date(now));
    }

    public AppData getAppData() { return appData; }
    public ProfileData getProfileData() { return profileData; }
    public AppConfig getAppConfig() { return appConfig; }

    public String getPassworHash() { return passworHash; }
    public void setPassworHash(String passworHash) { this.passworHash = passworHash; }
    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getJweToken() { return jweToken; }
    public void setJweToken(String jweToken) { this.jweToken = jweToken; }
    public boolean isSignIn() { return signIn; }
    public void setSignIn(boolean signIn) { this.signIn = signIn; }
    public void setRememberMe(boolean rememberMe) { this.rememberMe = rememberMe; }

    public void updateUserPassword() {
        // Writes the pair only when rememberMe is set; apply saves asynchronously.
        if (rememberMe) prefs().edit().putString(USER_ID, userID).putString(AUTH_TOKEN, passworHash).apply();
    }

    public void initAutoLoginCall() {
        // Stored values are loaded only when no token is in memory, so a token set during this
        // session wins over the stored one.
        if (TextUtils.isEmpty(passworHash)) {
            userID = prefs().getString(USER_ID, null);
            passworHash = prefs().getString(AUTH_TOKEN, null);
        }
        // With no token in memory or in storage, no request is sent.
        if (!TextUtils.isEmpty(passworHash)) NetworkController.getNetworkController().loginByToken(userID, passworHash);
    }

    public void initLogOutFirstTime() {
        // Clears the in-memory credentials and the stored pair, so a later initAutoLoginCall finds
        // nothing and sends no login.
        passworHash = null;
        userID = null;
        jweToken = null;
        signIn = false;
        // the next user's first profile reply must create a new profile, not update this one
        profileData.setUserProfileGlobalList(new ArrayList<>());
        prefs().edit().remove(USER_ID).remove(AUTH_TOKEN).apply();
    }

    /**
     * Only queues get_user with rid 3; the reply arrives later through MessageReceiver.onReceive
     * on the main thread.
     */
    public void getUserProfileFromNetworkController() { NetworkController.getNetworkController().getUserProfile(); }
    public void sendCallForNotification() { NetworkController.getNetworkController().registerPushNotifications(); }

    public boolean isFirstBet() {
        // Returns true only on the first call ever and then stores the marker. Every later call,
        // even after a restart, returns false, because logout leaves this key in place.
        boolean first = !prefs().getBoolean(BET_PLACED, false);
        if (first) prefs().edit().putBoolean(BET_PLACED, true).apply();
        return first;
    }
    /**
     * False while no partner config has been set.
     */
    public boolean isFreeBetEnabled() { return partnerConfig != null && partnerConfig.isFreeBetEnabled(); }

    public String getRecentBetHistoryDateS() { return recentBetHistoryDateS; }
    public String getRecentBetTypeString() { return recentBetTypeString; }
    public String getBetHistoryDateS() { return betHistoryDateS; }
    public String getBetHistoryDoutcomeS() { return betHistoryDoutcomeS; }
    public String getBetHistorypoolBetsString() { return betHistorypoolBetsString; }
    public String getCashOutAmountSize() { return cashOutAmountSize; }
    public void setCashOutAmountSize(String cashOutAmountSize) { this.cashOutAmountSize = cashOutAmountSize; }

    public IVideoStream getSportsManager() { return sportsManager; }
    public void setSportsManager(IVideoStream sportsManager) { this.sportsManager = sportsManager; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getCupisRedirectUrl() { return cupisRedirectUrl; }
    public void setCupisRedirectUrl(String cupisRedirectUrl) { this.cupisRedirectUrl = cupisRedirectUrl; }
    public void setCupisProfileData(UserProfileGlobal cupisProfileData) { this.cupisProfileData = cupisProfileData; }
    public void setPartnerConfig(Partner partnerConfig) { this.partnerConfig = partnerConfig; }
    public boolean isFirstDeposit() { return firstDeposit; }
    public void setFirstDeposit(boolean firstDeposit) { this.firstDeposit = firstDeposit; }
    public void setFavoriteGames(Sport favoriteGames) { this.favoriteGames = favoriteGames; }
    public void setFavoriteGamesCount(Sport favoriteGamesCount) { this.favoriteGamesCount = favoriteGamesCount; }
    public void setBetTotals(BetTotals betTotals) { this.betTotals = betTotals; }
    public void setBetStatus(BetStatus betStatus) { this.betStatus = betStatus; }
    public void setBetshop(List<BetShop> betshop) { this.betshop = betshop; }
    public void setBuddyUserList(List<BuddyUser> buddyUserList) { this.buddyUserList = buddyUserList; }
    public void setHistoryList(List<Transaction> historyList) { this.historyList = historyList; }
    public void setCasinoHistoryList(List<Transaction> casinoHistoryList) { this.casinoHistoryList = casinoHistoryList; }
    public void setWithdrawStatus(List<Transaction> withdrawStatus) { this.withdrawStatus = withdrawStatus; }
    public void setDepositStatus(List<Transaction> depositStatus) { this.depositStatus = depositStatus; }
    public void setDepositLimits(List<DepositLimit> depositLimits) { this.depositLimits = depositLimits; }
    public void setProfitItems(List<ProfitItem> profitItems) { this.profitItems = profitItems; }
    public void setCasinoProfitItems(List<ProfitItem> casinoProfitItems) { this.casinoProfitItems = casinoProfitItems; }
}
