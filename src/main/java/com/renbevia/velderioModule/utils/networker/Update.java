package com.renbevia.velderioModule.utils.networker;

/**
 * Subscription ids of the open server subscriptions, so that later pushes and unsubscribe calls
 * can name them.
 */
public class Update {
    /**
     * All fields are static and start null, so each id is shared app-wide and must be checked
     * before a push or unsubscribe names it.
     */
    public static String SPORT_LIST_SUID;
    public static String REGION_LIST_SUID;
    public static String PREMATCH_COMPETITION_LIST_SUID;
    public static String QUICKBET_GAME_LIST_SUID;
    public static String ACTIVE_GAME_SUID;
    public static String PREMATCH_GAME_LIST_SUID;
    public static String BET_SLIP_SUID;
    public static String FAVORIT_GAMES_SUID;
    public static String BETS_CHASHOUT_RECENT_SUID;
    public static String BETS_CHASHOUT_ALL_BETS_SUID;
    public static String BALANCE_SUID;
}
