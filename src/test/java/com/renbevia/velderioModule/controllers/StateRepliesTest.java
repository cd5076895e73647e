/*
 * Feeds canned JSON replies straight into the message receiver, keyed by reply id, with no server
 * involved. It checks how they change the shared bet slip, app data and data controller: free
 * bets, maximum stakes, translated names, placed-bet cleanup and errors, cash-out lists and
 * prices, first-deposit state and stored credentials. Each reply is followed by a main-looper pass
 * so posted UI work runs. Reset runs before and after every test, so the singletons start signed
 * out with no partner config and the server-spring flag off.
 */
package com.renbevia.velderioModule.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renbevia.loginregistration.entity.Partner;
import com.renbevia.velderioModule.betSlip.BetType;
import com.renbevia.velderioModule.controllers.containers.AppData;
import com.renbevia.velderioModule.entities.Bets;
import com.renbevia.velderioModule.entities.EventDetails;
import com.renbevia.velderioModule.utils.networker.MessageReceiver;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StateRepliesTest {
    /**
     * One bet, id 101, whose outcome each test fills in, with cash-out 1 and a single event on
     * selection 11 at 1.5.
     */
    private static final String BETS = "{\"bets\":[{\"id\":101,\"outcome\":%d,\"cash_out\":1,"
            + "\"events\":[{\"selection_id\":11,\"coeficient\":1.5}]}]}";
    private final MessageReceiver receiver = MessageReceiver.getInstance();
    private final DataController data = DataController.getInstance();
    private final BetSlipController slip = BetSlipController.getBetSlip();
    private final AppData appData = data.getAppData();

    @Before
    @After
    public void reset() {
        data.initLogOutFirstTime();
        data.setRememberMe(false);
        data.setPartnerConfig(null);
        data.getAppConfig().getMain().setServerSpring(false);
    }

    private void reply(int id, String json) {
        receiver.onReceiveVelderioResponse(json, id, id + "");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Rebuilds the slip with events named Home and returns the slip's list itself, so replies that
     * update slip events show up in the returned list.
     */
    private List<EventDetails> slipOf(String... ids) {
        slip.clearAll();
        for (String id : ids) {
            EventDetails event = new EventDetails();
            event.setId(id);
            event.setName("Home");
            slip.getBetList().add(event);
        }
        return slip.getBetList();
    }

    /**
     * Nests one event, id 11 named Local, at the given price under sport 1, region 2, competition
     * 3, game 4 and market 5.
     */
    private String tree(String price) {
        return "{\"subid\":\"s1\",\"data\":{\"sport\":{\"1\":{\"id\":1,\"region\":{\"2\":{\"id\":2,\"competition\":{\"3\":{\"id\":3,"
                + "\"game\":{\"4\":{\"id\":4,\"market\":{\"5\":{\"event\":{\"11\":{\"id\":11,\"name\":\"Local\",\"price\":" + price + "}}}}}}}}}}}}}}";
    }

    @Test
    public void betSlipFreeBets() {
        data.setSignIn(true);
        Partner partner = new Partner();
        partner.setFreeBetEnabled(true);
        data.setPartnerConfig(partner);
        List<EventDetails> events = slipOf("11");
        reply(52, tree("1.5"));
        // The free-bet details arrive under reply id -1 with the tag 1167, while the user is
        // signed in and the partner has free bets enabled.
        receiver.onReceiveVelderioResponse("{\"details\":[{\"id\":7,\"amount\":5}]}", -1, "1167");
        assertEquals("7", events.get(0).getFreeBets().get(0).getId());

        events = slipOf("11", "12");
        // With two events on the slip, each event receives the full list of two free bets.
        reply(67, "{\"details\":[{\"id\":8,\"amount\":5},{\"id\":9,\"amount\":2}]}");
        for (EventDetails event : events) assertEquals(2, event.getFreeBets().size());
    }

    @Test
    public void maximumAndTranslation() {
        List<EventDetails> events = slipOf("11", "12");
        reply(77, "{\"result\":\"250\"}");
        assertEquals("250", events.get(0).getMaxValue());
        assertEquals("250", events.get(1).getMaxValue());

        // Only the slip event whose id matches the tree's event takes the new name; event 12 keeps
        // Home.
        reply(90, tree("1.5"));
        assertEquals("Local", events.get(0).getName());
        assertEquals("Home", events.get(1).getName());
    }

    @Test
    public void placedBet() {
        slipOf("11", "12");
        BetSlipController.placedBetType = BetType.SINGLE;
        // After a single bet, only the first slip event is removed and the first-bet flag is
        // cleared; after an express bet the whole slip is cleared.
        reply(54, "{\"result\":\"OK\"}");
        assertEquals(1, slip.getBetList().size());
        assertEquals("12", slip.getBetList().get(0).getId());
        assertFalse(data.isFirstBet());

        BetSlipController.placedBetType = BetType.EXPRESS;
        reply(54, "{\"result\":\"OK\"}");
        assertTrue(slip.getBetList().isEmpty());

        // Result 1800 stores per-selection errors, and result 2033 must leave that same list
        // object in place.
        reply(54, "{\"result\":1800,\"details\":[{\"selection_id\":11,\"error\":\"Late\"}]}");
        List<EventDetails> errors = appData.getPlaceBetResponse();
        assertEquals("11", errors.get(0).getId());
        assertEquals("Late", errors.get(0).getError());
        reply(54, "{\"result\":2033}");
        assertSame(errors, appData.getPlaceBetResponse());
    }

    private Bets recent() { return appData.getRecentBetHistory().get(0); }
    private Bets all() { return appData.getAllUnsettledBetsList().get(0); }

    @Test
    public void cashOutIntoTheRightList() {
        reply(46, String.format(BETS, 0));
        // Outcome 1 keeps the bet out of the unsettled list; only outcome 0 adds it.
        reply(50, String.format(BETS, 1));
        assertTrue(appData.getAllUnsettledBetsList().isEmpty());
        reply(50, String.format(BETS, 0));

        // Reply 70 updates prices only in the recent list and reply 73 only in the unsettled list,
        // which keeps 1.5 until then.
        reply(70, tree("2.0"));
        assertEquals(2.0, recent().getEvents().get(0).getPrice(), 0);
        assertEquals(1.5, all().getEvents().get(0).getPrice(), 0);
        reply(73, tree("3.0"));
        assertEquals(3.0, all().getEvents().get(0).getPrice(), 0);

        // Cash-out amounts split the same way: 88 updates the recent bet, while the unsettled one
        // keeps its initial 1 until 89.
        reply(88, "{\"details\":[{\"id\":101,\"amount\":4.5}]}");
        assertEquals("4.5", recent().getCashOut());
        assertEquals("1", all().getCashOut());
        reply(89, "{\"details\":[{\"id\":101,\"amount\":7}]}");
        assertEquals("7", all().getCashOut());
    }

    private String cashOutShown(String json) {
        reply(72, json);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void cashOutPriceShown() {
        // An activity is built so the cash-out dialog has a screen to open on.
        Robolectric.buildActivity(Activity.class).setup();
        data.setCashOutAmountSize("3.25");
        assertTrue(cashOutShown("{\"result\":\"Ok\",\"details\":{\"cash_out_price\":\"6.5\"}}").contains("6.5"));
        // Without details the dialog shows the stored amount of 3.25. With the server-spring flag
        // set, new_price is shown when price is 0.
        assertTrue(cashOutShown("{\"result\":\"Ok\"}").contains("3.25"));
        data.getAppConfig().getMain().setServerSpring(true);
        assertTrue(cashOutShown("{\"result\":\"Ok\",\"details\":{\"price\":\"0\",\"new_price\":\"8.5\"}}").contains("8.5"));
    }

    @Test
    public void repliesWithoutTheirFieldsAreHandled() {
        Robolectric.buildActivity(Activity.class).setup();
        // Each reply lacks the fields its handler normally reads. The test passes if none of them
        // throws, the hash stays unset and the two QR-code replies open dialogs.
        receiver.onReceive("{\"result\":2}", 1);
        receiver.onReceive("{\"qr_code_origin\":\"otpauth://a\"}", 14);
        reply(81, "{\"qr_code_origin\":\"otpauth://b\"}");
        assertNull(data.getPassworHash());
        assertTrue(ShadowAlertDialog.getShownDialogs().size() >= 2);
        receiver.onReceive("{}", 7);
        receiver.onReceive("{\"result\":\"\"}", 24);
        receiver.onReceive("{}", 25);
        reply(76, "{\"result\":1}");
        reply(121, "{\"result\":0}");
    }

    @Test
    public void firstDeposit() {
        // Step 21 with state 5 marks a first deposit, and state 1 clears it.
        reply(113, "{\"details\":{\"StepId\":21,\"State\":5}}");
        assertTrue(data.isFirstDeposit());
        reply(113, "{\"details\":{\"StepId\":21,\"State\":1}}");
        assertFalse(data.isFirstDeposit());
    }

    @Test
    public void credentials() {
        data.setRememberMe(true);
        data.setUserID("42");
        data.setPassworHash("token");
        // Stores the id and hash while remember-me is on. Auto-login restores them, but after
        // logging out it restores no hash.
        data.updateUserPassword();
        data.setPassworHash(null);
        data.initAutoLoginCall();
        assertEquals("42", data.getUserID());
        assertEquals("token", data.getPassworHash());
        data.initLogOutFirstTime();
        data.initAutoLoginCall();
        assertNull(data.getPassworHash());
    }
}
