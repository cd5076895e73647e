/*
 * Drives sign-in end to end against a stub betting server started on the port of the configured
 * server URL. It covers the welcome form, the two-factor dialog, session reconnects and
 * token-based restore. Each test starts signed out with remember-me off, builds the welcome
 * activity and waits until its form is visible. Results are read back from the shared data
 * controller, so the tests poll that state and the static sign-in flag rather than waiting on a
 * callback.
 */
package com.renbevia.velderioModule.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.velderioModule.R;
import com.renbevia.velderioModule.activities.WelcomeViewActivity;
import com.renbevia.velderioModule.utils.networker.MessageReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.function.BooleanSupplier;

import velderio.stub.BettingServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkSignInTest {
    private final DataController data = DataController.getInstance();
    private BettingServer server;
    private WelcomeViewActivity welcome;

    @Before
    public void setUp() {
        data.initLogOutFirstTime();
        data.setRememberMe(false);
        // The stub listens on the port the app connects to, so requests sent by the controllers
        // reach it.
        server = BettingServer.start(URI.create(data.getAppConfig().getMain().getServerUrl()).getPort());
        welcome = Robolectric.buildActivity(WelcomeViewActivity.class).setup().get();
        waitFor(() -> welcome.findViewById(R.id.form).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 250 times, idling the main looper so posted callbacks run and sleeping 20 ms
     * between checks. That allows about 5 seconds before the final assertion fails.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private String text(int id) {
        return ((EditText) welcome.findViewById(id)).getText().toString();
    }

    private void signIn(String username, String password) {
        ((EditText) welcome.findViewById(R.id.username)).setText(username);
        ((EditText) welcome.findViewById(R.id.password)).setText(password);
        welcome.findViewById(R.id.sign_in).performClick();
        // The static flag turning true marks the attempt as finished whether it succeeded or not;
        // the wrong-password test relies on it too.
        waitFor(() -> WelcomeViewActivity.sCanSignIn);
    }

    private UserProfileGlobal waitForProfile() {
        waitFor(() -> data.getProfileData().getUserProfileGlobal() != null);
        return data.getProfileData().getUserProfileGlobal();
    }

    @Test
    public void signInOnWelcomeScreenStoresProfileAndClearsFields() {
        signIn("alice", "alice-pass");
        UserProfileGlobal profile = waitForProfile();
        assertTrue(data.isSignIn());
        assertEquals("1001", profile.getId());
        assertEquals("alice", profile.getUsername());
        assertEquals(150.5, profile.getBalance(), 0.001);
        assertEquals("", text(R.id.username));
        assertEquals("", text(R.id.password));
    }

    @Test
    public void wrongPasswordStaysSignedOutWithFormShown() {
        signIn("alice", "nope");
        waitFor(() -> "Wrong username or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(data.isSignIn());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.form).getVisibility());
        assertEquals("alice", text(R.id.username));
    }

    @Test
    public void twoFactorLoginChecksTheCode() {
        signIn("bob", "bob-pass");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("000000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> welcome.getString(R.string.tfa_wrong_code).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(data.isSignIn());

        // The correct code is then sent straight through the network controller instead of the
        // dialog, and it signs in user 1002.
        NetworkController.getNetworkController().sendTwoFactorLoginCode("482913");
        assertEquals("bob", waitForProfile().getUsername());
        assertTrue(data.isSignIn());
        assertEquals("1002", data.getUserID());
    }

    @Test
    public void reconnectSignsStoredUserInWithToken() {
        data.setRememberMe(true);
        signIn("alice", "alice-pass");
        waitForProfile();
        String token = data.getPassworHash();
        // With the hash cleared, a non-null value in the wait below can only come from the renewed
        // sign-in.
        data.setPassworHash(null);
        // the new session (28) signs in again with the stored token (14), which the server renews
        NetworkController.getNetworkController().requestSession();
        waitFor(() -> data.getPassworHash() != null && !token.equals(data.getPassworHash()));
        assertTrue(data.isSignIn());
        assertEquals("1001", data.getUserID());

        // An unknown token makes the reconnect sign-in fail, which must end signed out.
        data.setPassworHash("unknown-token");
        NetworkController.getNetworkController().requestSession();
        waitFor(() -> !data.isSignIn());
    }

    @Test
    public void restoreLoginSignsInWithOperatorTokens() throws Exception {
        signIn("alice", "alice-pass");
        waitForProfile();
        // Tokens captured from a live sign-in are replayed as reply 79 after logging out, and they
        // must restore the same user.
        JSONObject tokens = new JSONObject().put("jwe_token", data.getJweToken()).put("auth_token", data.getPassworHash()).put("user_id", data.getUserID());
        data.initLogOutFirstTime();
        MessageReceiver.getInstance().onReceiveVelderioResponse(tokens.toString(), 79, "79");
        assertEquals("alice", waitForProfile().getUsername());
        assertTrue(data.isSignIn());

        data.initLogOutFirstTime();
        // Resetting the flag means the wait below passes only once the forged reply has been
        // handled. Left true from the earlier sign-in, it would pass at once and the signed-out
        // check could run too early.
        WelcomeViewActivity.sCanSignIn = false;
        MessageReceiver.getInstance().onReceiveVelderioResponse(tokens.put("jwe_token", "forged").toString(), 79, "79");
        waitFor(() -> WelcomeViewActivity.sCanSignIn);
        assertFalse(data.isSignIn());
    }
}
