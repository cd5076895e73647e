/*
 * Reads the port from the app's configured server URL and serves the local betting server on it,
 * so the app's requests reach that server. Robolectric records the start of the welcome screen but
 * does not run it, so the test builds WelcomeViewActivity itself from the intent that MainActivity
 * started. waitFor drains the main looper until a condition holds or time runs out. describe
 * flattens the visible view tree into text for printing.
 */
package com.velderio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbevia.velderioModule.R;
import com.renbevia.velderioModule.activities.WelcomeViewActivity;
import com.renbevia.velderioModule.controllers.DataController;

import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import velderio.stub.BettingServer;

/**
 * The README's start command: starts the betting-server stand-in, launches MainActivity under
 * Robolectric (the app's host here) and prints what the welcome screen shows. With -Dusername and
 * -Dpassword it signs in on that screen as a user would (-Dcode answers a two-factor dialog). Not part
 * of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // getPort gives -1 when the URL names no port, and the server cannot then bind, so the
        // configured URL needs an explicit port.
        BettingServer server = BettingServer.start(new URL(DataController.getInstance().getAppConfig().getMain().getServerUrl()).getPort());
        // The finally block stops the server even when a step throws, so the port is freed.
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            WelcomeViewActivity welcome = Robolectric.buildActivity(WelcomeViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            View form = welcome.findViewById(R.id.form);
            waitFor(() -> form.getVisibility() == View.VISIBLE);
            System.out.println("Welcome screen:" + describe(welcome.getWindow().getDecorView()));
            String username = System.getProperty("username");
            if (username != null) {
                ((EditText) welcome.findViewById(R.id.username)).setText(username);
                ((EditText) welcome.findViewById(R.id.password)).setText(System.getProperty("password", ""));
                welcome.findViewById(R.id.sign_in).performClick();
                // Waits for either a profile or any toast, whichever reports the sign-in result.
                // If neither appears in time, the code still carries on.
                waitFor(() -> DataController.getInstance().getProfileData().getUserProfileGlobal() != null || ShadowToast.getLatestToast() != null);
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // The latest dialog may be an older one, so only a dialog that is still showing is
                // treated as the two-factor prompt.
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("Dialog: " + shadowOf(dialog).getMessage());
                    ((EditText) shadowOf(dialog).getView()).setText(System.getProperty("code", ""));
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    waitFor(() -> DataController.getInstance().getProfileData().getUserProfileGlobal() != null || ShadowToast.getLatestToast() != null);
                }
                System.out.println("Signed in: " + DataController.getInstance().isSignIn());
                if (DataController.getInstance().getProfileData().getUserProfileGlobal() != null)
                    System.out.println("Profile: " + DataController.getInstance().getProfileData().getUserProfileGlobal().getUsername());
                if (ShadowToast.getLatestToast() != null)
                    System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
                System.out.println("Welcome screen:" + describe(welcome.getWindow().getDecorView()));
            }
        } finally {
            server.stop();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 100 rounds of 20 ms, about two seconds. If the condition never holds, it
        // returns without failing. The last idle drains work posted during the final sleep.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String describe(View view) {
        // A hidden or gone view drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof ProgressBar) return "\n  [loading]";
        // EditText extends TextView, so it has to be tested first to print its hint along with its
        // text. Buttons are also TextViews, so they print their label.
        if (view instanceof EditText) return "\n  [" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]";
        if (view instanceof TextView) return "\n  " + ((TextView) view).getText();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(describe(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
