/*
 * Turns results from the rest of the program into toasts, dialogs, code-entry prompts and screen
 * changes. MyApplication keeps currentActivity up to date. Every visible action goes through
 * onFront, which uses whichever activity is current when the post runs. Helpers join lists and
 * limit replies into newline-separated text, which fills string resources as format arguments.
 */
package com.renbevia.velderioModule.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.renbevia.loginregistration.entity.Message;
import com.renbevia.velderioModule.R;
import com.renbevia.velderioModule.activities.WelcomeViewActivity;
import com.renbevia.velderioModule.add_new_document.UserDocument;
import com.renbevia.velderioModule.entities.Bets;
import com.renbevia.velderioModule.entities.bonuses.BonuseItem;
import com.renbevia.velderioModule.entities.document.DocumetDto;
import com.renbevia.velderioModule.utils.DialogUtils;

import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Shows every outcome on the activity in front, on the main thread. */
public class ViewController {
    public static boolean isCashOutFromDetails = false;
    private static ViewController viewController;
    /**
     * Bound to the main looper, so posted actions run on the UI thread whichever thread calls in.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null before the first resume and after the current activity is destroyed.
     */
    private Activity currentActivity;

    public static ViewController getViewController() {
        if (viewController == null) {
            viewController = new ViewController();
        }
        return viewController;
    }

    public Activity getCurrentActivity() { return currentActivity; }
    public void setCurrentActivity(Activity currentActivity) { this.currentActivity = currentActivity; }

    private void onFront(Consumer<Activity> action) {
        // The check happens when the post runs, not when it is queued. If the screen went away in
        // the meantime the action is dropped; if another screen has resumed, the action runs
        // there.
        handler.post(() -> {
            if (currentActivity != null) action.accept(currentActivity);
        });
    }

    private void onWelcome(Consumer<WelcomeViewActivity> action) {
        onFront(a -> {
            // If anything other than the sign-in screen is in front, the action does nothing.
            if (a instanceof WelcomeViewActivity) action.accept((WelcomeViewActivity) a);
        });
    }

    private void toast(int resId, Object... args) {
        // resId is a format string filled from args through Context.getString; both toast paths
        // here use LENGTH_LONG.
        onFront(a -> Toast.makeText(a, a.getString(resId, args), Toast.LENGTH_LONG).show());
    }

    private void dialog(int resId, Object... args) {
        onFront(a -> show(new AlertDialog.Builder(a).setMessage(a.getString(resId, args))
                .setPositiveButton(android.R.string.ok, null)));
    }

    private void show(AlertDialog.Builder builder) {
        // Marks a dialog as open and clears the mark on dismiss, so DialogUtils.isDialogOpen
        // tracks whether a dialog from here is showing.
        DialogUtils.isDialogOpen = true;
        builder.setOnDismissListener(d -> DialogUtils.isDialogOpen = false).show();
    }

    private void codeDialog(Consumer<String> send, int resId, Object... args) {
        onFront(a -> {
            // The EditText is created inside the posted action, so it belongs to the activity in
            // front at that moment.
            EditText code = new EditText(a);
            // Only the OK button sends, passing the entered code trimmed; dismissing the dialog
            // any other way sends nothing.
            show(new AlertDialog.Builder(a).setMessage(a.getString(resId, args)).setView(code)
                    .setPositiveButton(android.R.string.ok, (d, w) -> send.accept(code.getText().toString().trim())));
        });
    }

    private static <T> String lines(List<T> items, Function<T, String> line) {
        StringBuilder text = new StringBuilder();
        // A newline goes only between items, so there is no trailing newline, and an empty list
        // gives an empty string. Messages with subjects A and B give A, a newline, then B.
        for (T item : items) text.append(text.length() > 0 ? "\n" : "").append(line.apply(item));
        return text.toString();
    }

    private static String betLines(List<Bets> bets) {
        // One bet per line, written as id: amount.
        return lines(bets, b -> b.getId() + ": " + b.getAmount());
    }

    /** The limits reply: one "key: value" line per entry of its details (or of the reply itself). */
    private static String jsonLines(String json) {
        try {
            // opt returns null when there is no details key, and that case falls through to
            // listing the reply's own keys.
            Object details = new JSONObject(json).opt("details");
            if (details instanceof JSONArray) {
                JSONArray array = (JSONArray) details;
                StringBuilder text = new StringBuilder();
                // Array elements are written one per line in their string form, without keys.
                for (int i = 0; i < array.length(); i++) text.append(i > 0 ? "\n" : "").append(array.opt(i));
                return text.toString();
            }
            JSONObject object = details instanceof JSONObject ? (JSONObject) details : new JSONObject(json);
            StringBuilder text = new StringBuilder();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // For {"details":{"max":100}} this gives the single line max: 100.
                text.append(text.length() > 0 ? "\n" : "").append(key).append(": ").append(object.opt(key));
            }
            return text.toString();
        } catch (JSONException e) {
            // Text that does not parse as a JSON object is shown unchanged.
            return json;
        }
    }

    /**
     * Both reach WelcomeViewActivity only when it is in front; otherwise nothing happens.
     */
    public void animationEndWelcomeActivity() { onWelcome(WelcomeViewActivity::showForm); }
    public void setUserNamePasswordEmpty() { onWelcome(WelcomeViewActivity::clearFields); }

    public void logoutView() {
        // Credentials are cleared before the sign-in screen is queued, so they are gone even if no
        // activity is in front to start it.
        DataController.getInstance().initLogOutFirstTime();
        onFront(a -> a.startActivity(new Intent(a, WelcomeViewActivity.class)));
    }

    public void goToCupisActivity() {
        // Opens the stored redirect URL with ACTION_VIEW; the URL is read when the post runs.
        onFront(a -> a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DataController.getInstance().getCupisRedirectUrl()))));
    }

    public void startTwoFactorAuthenticatorLogin() {
        // Login and setup differ only in the prompt and in the rid used to send the code, 126
        // versus 125. Both rids are 30 or above, so deliver routes them to
        // onReceiveVelderioResponse.
        codeDialog(code -> NetworkController.getNetworkController().sendTwoFactorLoginCode(code), R.string.tfa_enter_code);
    }

    public void startTwoFactorAuthenticatorSetupView(String qrCode) {
        // qrCode fills the setup prompt as a format argument.
        codeDialog(code -> NetworkController.getNetworkController().sendTwoFactorSetupCode(code), R.string.tfa_setup, qrCode);
    }

    public void showErrorMsg(String message) {
        // Shows the given text directly instead of a string resource.
        onFront(a -> Toast.makeText(a, message, Toast.LENGTH_LONG).show());
    }

    public void accountDetailsFragmentShowMessage(int resId) { toast(resId); }
    public void forgetPasswordActivityShowMessage(int resId, boolean success) { toast(resId); }
    public void verifyAccountActivityShowMessage(int resId) { toast(resId); }
    public void accountActivationSuccess() { toast(R.string.account_activated); }
    public void addressVerificationSuccess() { toast(R.string.address_verified); }
    public void errorHistory() { toast(R.string.history_empty); }
    public void messageReadSuccess() { toast(R.string.message_read); }
    public void messageSendSuccess() { toast(R.string.message_sent); }
    public void notifyChangePassword(String response) { toast(R.string.password_changed); }
    public void registrationCustomSuccess() { toast(R.string.registration_success); }
    public void registrationDynamicSuccess() { toast(R.string.registration_success); }
    public void registrationSuccess() { toast(R.string.registration_success); }
    public void shortRegistrationSuccess() { toast(R.string.registration_success); }
    public void setCloseAccountSuccess() { toast(R.string.account_closed); }
    /**
     * A true argument selects the failure text.
     */
    public void setDepositLimitSuccess(boolean failed) { toast(failed ? R.string.deposit_limit_failed : R.string.deposit_limit_saved); }
    public void setSelfExclusionSuccess() { toast(R.string.self_exclusion_set); }
    public void setTimeOutSuccess() { toast(R.string.time_out_set); }
    public void showTransfereToBranchSuccess() { toast(R.string.transfer_done); }
    public void transferSuccess() { toast(R.string.transfer_done); }
    public void termsAndConditionAgreement() { toast(R.string.terms_accepted); }
    public void updateBuddyResult(boolean success) { toast(success ? R.string.buddy_transfer_done : R.string.buddy_transfer_failed); }
    public void updateCanceledWithdrawView() { toast(R.string.withdraw_canceled); }
    public void updateLimits(boolean success) { toast(success ? R.string.limits_saved : R.string.limits_failed); }
    public void updateTwoFactorActivation(boolean success) { toast(success ? R.string.tfa_enabled : R.string.tfa_wrong_code); }
    public void updateTwoFactorLogin(boolean success) { toast(success ? R.string.tfa_login_ok : R.string.tfa_wrong_code); }

    public void updateTwoFactorAuthenticatorActivity(boolean enabled, String qrCode, boolean showQrOrDisable) {
        // Four outcomes: when enabled, the flag picks tfa_on or tfa_off, with qrCode as format
        // argument; otherwise it picks tfa_setup_started or tfa_setup_failed, with no arguments.
        if (enabled) toast(showQrOrDisable ? R.string.tfa_on : R.string.tfa_off, qrCode);
        else toast(showQrOrDisable ? R.string.tfa_setup_started : R.string.tfa_setup_failed);
    }

    public void showAutoCashoutSuccessDialog() { dialog(R.string.auto_cashout_set); }
    public void showBetStatusUnkonwnDialog() { dialog(R.string.bet_status_unknown); }
    public void showBetSuccessDialog() { dialog(R.string.bet_placed); }
    public void showCancelCashOutSuccessDialog() { dialog(R.string.auto_cashout_canceled); }
    public void showCashoutSuccessDialog(String price) { dialog(R.string.cashout_success, price); }
    public void showDocumentSuccessfullyUploadDialog() { dialog(R.string.document_uploaded); }
    public void showNewDocumentSuccessfullyUploadDialog() { dialog(R.string.document_uploaded); }
    public void showOver18Dialog() { dialog(R.string.over_18); }
    public void showSuperBetUnderReviewDialog() { dialog(R.string.super_bet_review); }
    /**
     * Bets are listed one per line and passed as the single format argument.
     */
    public void showNewOfferDialog(List<Bets> bets) { dialog(R.string.new_offer, betLines(bets)); }
    public void showSuperBetAnswerDialog(List<Bets> bets) { dialog(R.string.super_bet_answer, betLines(bets)); }

    /**
     * Only subjects are listed; an empty list passes an empty string.
     */
    public void initUserInboxMessages(List<Message> messages) { toast(R.string.inbox_messages, lines(messages, Message::getSubject)); }
    public void iniUserSentMessages(List<Message> messages) { toast(R.string.sent_messages, lines(messages, Message::getSubject)); }
    public void updateUserBonusesRecyclerView(List<BonuseItem> bonuseItems) { toast(R.string.bonuses, lines(bonuseItems, b -> b.getName() + ": " + b.getAmount())); }
    public void updateDocumentList(List<UserDocument> documents) { toast(R.string.documents, lines(documents, d -> d.getName() + ": " + d.getStatus())); }

    public void updateUserDocument(DocumetDto document) {
        // A null document shows nothing.
        if (document != null) toast(R.string.documents, document.getName() + ": " + document.getStatus());
    }

    /**
     * All three limit replies use the same limits string, formatted by jsonLines.
     */
    public void setBalanceLimits(String json) { toast(R.string.limits, jsonLines(json)); }
    public void setClientBetLimits(String json) { toast(R.string.limits, jsonLines(json)); }
    public void setUserLimits(String json) { toast(R.string.limits, jsonLines(json)); }
    /**
     * The amount fills the format exactly as given, with no reformatting.
     */
    public void updateMaxBetValue(String amount) { toast(R.string.max_bet, amount); }
    public void setAutoPartialCashOut(String partialAmount) { toast(R.string.partial_cashout, partialAmount); }
    /**
     * The three totals fill the profit_totals format in the order given.
     */
    public void drawProfitMainList(String totalInAmount, String totalOutAmount, String netDeposit) { toast(R.string.profit_totals, totalInAmount, totalOutAmount, netDeposit); }
    public void drawProfitCasinoList(String totalWin, String totalBet) { toast(R.string.casino_totals, totalWin, totalBet); }

    // Screens this program does not hold (their data is already stored): nothing to draw here.
    public void clearRecentBetsList() { }
    public void drawBranchesList() { }
    public void drawCasinoHistoryList() { }
    public void drawDepositStatusList() { }
    public void drawHistoryList() { }
    public void drawWithdrowStatusList() { }
    public void enableResetPasswordButton(boolean enable) { }
    public void finishPreferencesActivity() { }
    public void goToDepositActivity() { }
    public void isAfterFullCashOut(boolean afterFullCashOut) { }
    public void notifyViewUpdate() { }
    public void requestCmsVersion() { }
    public void setAccountActivityData() { }
    public void setAccountDetailsData(int rid) { }
    public void setBetSlipSwipeBalance() { }
    public void setDepositLimits() { }
    public void setFavoriteCountInNavbar() { }
    public void setInWalletActivity() { }
    public void setNavigationDrawerData() { }
    public void setNavigationDrawerSigningView() { }
    public void startPreferencesActivity(boolean show) { }
    public void startSkypeActivity() { }
    public void stopLoaderGameView() { }
    public void updateActiveGameView(boolean refresh) { }
    public void updateActiveViewCall() { }
    public void updateAllBetsList() { }
    public void updateAutoCashOut(boolean enabled) { }
    public void updateBetSlip() { }
    public void updateBetSlipEvents() { }
    public void updateBetStatusView() { }
    public void updateBetTotalsView() { }
    public void updateBuddyToBuddyUsersPage() { }
    public void updateCompetitionListView(boolean refresh) { }
    public void updateFavoritesView() { }
    public void updateGameListView(boolean refresh) { }
    public void updateNewDocumentView() { }
    public void updateQuickBetView(boolean refresh) { }
    public void updateRecentBetsList(boolean refresh) { }
    public void updateRegionListView(boolean refresh) { }
    public void updateSearchView() { }
    public void updateSportListView(boolean refresh) { }
}
