/*
 * Checks that replies handled by the message receiver show up on the activity the view controller
 * holds as current, as toasts, an alert dialog or a started view intent. Each test first builds
 * the welcome activity and confirms the controller tracks it. It then delivers replies and idles
 * the main looper so posted UI work runs before asserting.
 */
package com.renbevia.velderioModule.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.renbevia.velderioModule.R;
import com.renbevia.velderioModule.activities.WelcomeViewActivity;
import com.renbevia.velderioModule.utils.DialogUtils;
import com.renbevia.velderioModule.utils.networker.MessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewControllerTest {

    private Activity front() {
        Activity activity = Robolectric.buildActivity(WelcomeViewActivity.class).setup().get();
        // The later checks rely on this: toasts, the dialog and the started intent are all read
        // from this activity.
        assertEquals(activity, ViewController.getViewController().getCurrentActivity());
        return activity;
    }

    @Test
    public void repliesShowTheirOutcomeOnTheScreenInFront() {
        Activity activity = front();
        MessageReceiver.getInstance().onReceiveVelderioResponse("{\"result\":\"Fail\"}", 72, "72");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.cashed_failed)));

        MessageReceiver.getInstance().onReceiveVelderioResponse("{\"result\":\"Ok\",\"details\":{\"price\":\"12.5\",\"cash_out_price\":\"12.5\"}}", 72, "72");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.cashout_success, "12.5"), shadowOf(dialog).getMessage().toString());
        // The dialog helper's static open flag is true while the dialog is shown, and false again
        // once it is dismissed and the looper idles.
        assertTrue(DialogUtils.isDialogOpen);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DialogUtils.isDialogOpen);

        // Reply 22 with two messages shows one toast listing both subjects, joined by a newline.
        MessageReceiver.getInstance().onReceive("{\"result\":0,\"details\":[{\"Id\":\"1\",\"Subject\":\"Welcome bonus\","
                + "\"Body\":\"Hi\",\"Date\":\"2024-05-01\"},{\"Id\":\"2\",\"Subject\":\"Limits\",\"Body\":\"Set\",\"Date\":\"2024-05-02\"}]}", 22);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.inbox_messages, "Welcome bonus\nLimits")));
    }

    @Test
    public void unknownCupisCustomerOpensTheRedirect() {
        Activity activity = front();
        // An unknown-customer status with a redirect starts a view intent for that address from
        // the front activity.
        MessageReceiver.getInstance().onReceiveVelderioResponse(
                "{\"status\":\"UnknownCustomer\",\"redirect\":\"http://localhost/cupis/register\"}", 61, "61");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost/cupis/register", intent.getDataString());
    }
}
