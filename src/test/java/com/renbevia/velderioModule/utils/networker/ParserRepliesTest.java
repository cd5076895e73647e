/*
 * Drives MessageReceiver with hand-written JSON replies and checks what ends up in the
 * DataController singleton, its AppData, the subscription ids kept in Update and the toasts shown.
 * Each reply is routed by its request id, and the main looper is then idled so that work posted to
 * it is done before the assertions run. Fields without getters are read by reflection. Most checks
 * compare one space-joined string built by line(), in which a list stands for its size.
 */
package com.renbevia.velderioModule.utils.networker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.app.Activity;
import android.os.Looper;

import com.renbevia.velderioModule.controllers.DataController;
import com.renbevia.velderioModule.controllers.containers.AppData;
import com.renbevia.velderioModule.entities.Game;
import com.renbevia.velderioModule.entities.Sport;
import com.renbevia.velderioModule.entities.Transaction;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserRepliesTest {
    /**
     * One game keyed 4 (team2_name Away, start_ts 9) with market 5 named Win, which holds event 6
     * (W1, price 1.5). The tests expect that event to come back with game id 4 and market name
     * Win.
     */
    private static final String GAME = "'4':{'team2_name':'Away','start_ts':9,'market':{'5':{'name':'Win','event':{'6':{'name':'W1','price':1.5}}}}}";
    /**
     * Two sports: 1 (Ball) nests GAME under region 2 and competition 3, while 9 holds an empty
     * game 8 with no region. Because there are two sport keys, a full sport list counts two.
     */
    private static final String TREE = "{'sport':{'1':{'name':'Ball','region':{'2':{'competition':{'3':{'game':{" + GAME + "}}}}}},'9':{'game':{'8':{}}}}}";
    private final DataController data = DataController.getInstance();
    private final AppData app = data.getAppData();

    @Before
    public void reset() {
        // The DataController is a shared singleton, so this reset runs before every test, and a
        // fresh Activity is set up each time.
        data.initLogOutFirstTime();
        Robolectric.buildActivity(Activity.class).setup();
    }

    private void reply(int id, String json) {
        // Every single quote becomes a double quote, so a value in the test JSON cannot contain an
        // apostrophe.
        json = json.replace('\'', '"');
        // Ids below 30 go to onReceive. Ids of 30 and above go to onReceiveVelderioResponse, which
        // also gets the id as text; for example, 31 is passed with "31".
        if (id < 30) MessageReceiver.getInstance().onReceive(json, id);
        else MessageReceiver.getInstance().onReceiveVelderioResponse(json, id, String.valueOf(id));
        // Runs whatever the receiver posted to the main looper, such as toasts, before reply
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String sub(String id, String tree) {
        return "{'subid':'" + id + "','data':" + tree + "}";
    }

    private static String line(Object... values) {
        StringBuilder text = new StringBuilder();
        // A List is written as its size and anything else through append, so null prints as null.
        // For example, line("s31", a two-item list, 1.5) gives "s31 2 1.5".
        for (Object value : values) text.append(value instanceof List ? ((List<?>) value).size() : value).append(' ');
        return text.toString().trim();
    }

    /** Values no code reads back (no getter). */
    private static <T> T stored(Object holder, String field) throws Exception {
        // getDeclaredField sees only fields declared on the holder's own class, so an inherited or
        // renamed field fails with NoSuchFieldException.
        Field f = holder.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(holder);
    }

    private static <T> T first(Object holder, String field) throws Exception {
        return ((List<T>) stored(holder, field)).get(0);
    }

    private static List<Game> games(Sport sport) {
        // Takes the first region and its first competition, so a sport with neither throws
        // IndexOutOfBoundsException.
        return sport.getRegions().get(0).getCompetitions().get(0).getGames();
    }

    @Test
    public void sportsListsKeepTheTreeAndTheSubscriptionIds() throws Exception {
        reply(31, sub("s31", TREE));
        Sport sport = first(app, "sportList");
        var e = games(sport).get(0).getEvents().get(0);
        // Expects subscription id s31 to be kept and two sports to be stored, the first named
        // Ball. Its first game's event 6 (W1, 1.5) should carry game id 4 and its market's name,
        // Win.
        assertEquals("s31 2 Ball 6 W1 1.5 4 Win", line(Update.SPORT_LIST_SUID, stored(app, "sportList"), sport.getName(), e.getId(), e.getName(), e.getPrice(), e.getGameId(), e.getMarketName()));
        reply(36, sub("s36", TREE));
        reply(38, sub("s38", "{'region':{'2':{'competition':{'3':{}}}}}"));
        reply(42, sub("s42", "{'game':{" + GAME + "}}"));
        Game g = stored(app, "activeGame");
        // Each reply keeps its subid in Update. The active game from reply 42 should have id 4,
        // Away, start 9 and one event.
        assertEquals("s36 1 s38 1 s42 4 Away 9 1", line(Update.REGION_LIST_SUID, stored(app, "prematchRegions"), Update.PREMATCH_COMPETITION_LIST_SUID,
                stored(app, "prematchCompetition"), Update.ACTIVE_GAME_SUID, g.getId(), g.getTeam2Name(), g.getStartTs(), g.getEvents()));
        reply(49, sub("s49", TREE));
        reply(55, sub("s55", TREE));
        assertEquals("s49 s55 2 2", line(Update.PREMATCH_GAME_LIST_SUID, Update.FAVORIT_GAMES_SUID,
                games(stored(app, "prematchGameList")), games(stored(data, "favoriteGames"))));
    }

    @Test
    public void searchStoresGamesThenCompetitions() throws Exception {
        reply(35, sub("s", TREE));
        reply(34, sub("s", "{'competition':{'3':{}}}"));
        // Both replies reuse subid s. The games search is expected to hold two entries and the
        // competition search one.
        assertEquals("2 1", line(stored(app, "gamesSearch"), stored(app, "competitionSearch")));
    }

    @Test
    public void betHistoryKeepsBetsWithTheirEvents() {
        String bets = "{'bets':[{'id':1,'type':2,'amount':10,'k':2.5,'outcome':0,'cash_out':7,'events':[{'selection_id':6,"
                + "'game_id':4,'event_name':'W1','coeficient':1.5}]},{'id':2,'outcome':1}]}";
        reply(46, bets);
        reply(50, bets);
        var b = app.getRecentBetHistory().get(0);
        var e = b.getEvents().get(0);
        // The same two bets fill the recent history with both and the unsettled list with one. The
        // event's selection_id, game_id, event_name and coeficient become its id, game id, name
        // and price.
        assertEquals("1 2 10 2.5 0 7 6 4 W1 1.5 2 1", line(b.getId(), b.getType(), b.getAmount(), b.getK(), b.getOutcome(), b.getCashOut(),
                e.getId(), e.getGameId(), e.getName(), e.getPrice(), app.getRecentBetHistory(), app.getAllUnsettledBetsList()));
    }

    @Test
    public void profileIsCreatedThenUpdatedInPlaceById() {
        reply(3, sub("b1", "{'profile':{'7':{'username':'ann','balance':10,'currency_name':'EUR'}}}"));
        var u = data.getProfileData().getUserProfileGlobal();
        // Profile 7 is updated in place: u keeps username ann and takes balance 25. Profile 8 is
        // not added, so the list stays at one.
        reply(3, sub("b1", "{'profile':{'7':{'balance':25},'8':{'balance':99}}}"));
        assertEquals("b1 7 ann 25.0 EUR 1", line(Update.BALANCE_SUID, u.getId(), u.getUsername(), u.getBalance(), u.getCurrencyName(),
                data.getProfileData().getUserProfileGlobalList()));
        // Replies without a subid still change the same object u: user state here, then casino
        // balance from reply 8 and currency from reply 75.
        reply(4, "{'result':0,'details':{'Id':7,'UserName':'bob','Balance':30,'CurrencyName':'USD','ActiveStep':2}}");
        reply(8, "{'details':{'Balance':5.5}}");
        reply(75, "{'data':{'currency':{'1':{'name':'USD'}}}}");
        assertEquals("bob 30.0 USD 2 5.5 USD", line(u.getUsername(), u.getBalance(), u.getCurrencyName(),
                u.getActiveStep(), u.getCasinoBalance(), u.getCurrencyObject().getName()));
    }

    @Test
    public void accountListsAreStoredOrShown() throws Exception {
        reply(9, "{'details':[{'Id':1,'Amount':5,'Type':'in'}]}");
        reply(85, "{'details':[{'Id':4}]}");
        Transaction t = first(data, "historyList");
        assertEquals("1 5 in 1", line(t.getId(), t.getAmount(), t.getStatus(), stored(data, "withdrawStatus")));
        reply(22, "{'details':[{'Subject':'Hi'},{'Subject':'Yo'}]}");
        reply(68, "{'details':[{'name':'Free','amount':2}]}");
        reply(100, "{'details':[{'Name':'Passport','Status':'ok'}]}");
        assertTrue(showedToast("Inbox:\nHi\nYo") && showedToast("Bonuses:\nFree: 2") && showedToast("Documents:\nPassport: ok"));
        reply(115, "{'details':{'Objects':[{'Amount':3}]}}");
        reply(116, "{'details':{'Rows':[{'Amount':4},{}]}}");
        reply(121, "{'result':0,'details':[{'UserName':'cat'}]}");
        // The empty row in reply 116 still counts, so casinoProfitItems holds two.
        assertEquals("1 2 1", line(stored(data, "profitItems"), stored(data, "casinoProfitItems"), stored(data, "buddyUserList")));
    }

    @Test
    public void nullAndBadRepliesFollowTheReceiversComments() throws Exception {
        reply(31, sub("s", TREE));
        // A reply that is not JSON leaves the earlier sport list as it was.
        reply(31, "not json");
        assertEquals(2, ((List<?>) stored(app, "sportList")).size());
        reply(31, "{}");
        reply(9, "{'details':'null'}");
        assertTrue(showedToast("No history for this period."));
        reply(9, "{'result':0}");
        reply(115, "{'details':{}}");
        // The empty object clears both the sport list and its subscription id. Replies without
        // usable details leave the history and profit lists empty.
        assertEquals("null 0 0 0", line(Update.SPORT_LIST_SUID, stored(app, "sportList"), stored(data, "historyList"), stored(data, "profitItems")));
        // These replies fail with IndexOutOfBoundsException, which propagates through reply to the
        // test.
        assertThrows(IndexOutOfBoundsException.class, () -> reply(64, "null"));
        assertThrows(IndexOutOfBoundsException.class, () -> reply(93, "{'data':null}"));
    }
}
