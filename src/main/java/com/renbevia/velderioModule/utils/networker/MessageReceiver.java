/*
 * Routes server replies into the app's shared state and screens. onReceiveVelderioResponse and
 * onReceive each switch on a request id. Each branch parses the JSON reply, often through
 * ResponseParser, and stores the result in AppData, DataController or a static flag. It then asks
 * ViewController to redraw or NetworkController to send a follow-up request. Subscription replies
 * also save their subscription id in a static field of Update. Sign-in replies share
 * initAutoLogin, loginSuccess and enableBetting, and a two-factor sign-in parks its tokens in
 * instance fields until a later status reply commits them.
 */
package com.renbevia.velderioModule.utils.networker;

import android.text.TextUtils;
import android.util.Log;

import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.velderioModule.R;
import com.renbevia.velderioModule.activities.ChangePasswordActivity;
import com.renbevia.velderioModule.activities.NewMessagesActivity;
import com.renbevia.velderioModule.activities.RegistrationActivity;
import com.renbevia.velderioModule.activities.VerifyAccountActivity;
import com.renbevia.velderioModule.activities.WelcomeViewActivity;
import com.renbevia.velderioModule.add_new_document.UserDocument;
import com.renbevia.velderioModule.betSlip.BetType;
import com.renbevia.velderioModule.controllers.BetSlipController;
import com.renbevia.velderioModule.controllers.DataController;
import com.renbevia.velderioModule.controllers.MyApplication;
import com.renbevia.velderioModule.controllers.NetworkController;
import com.renbevia.velderioModule.controllers.VelderioController;
import com.renbevia.velderioModule.controllers.ViewController;
import com.renbevia.velderioModule.controllers.containers.AppData;
import com.renbevia.velderioModule.controllers.containers.IntegrationNetworkController;
import com.renbevia.velderioModule.controllers.containers.ProfileData;
import com.renbevia.velderioModule.entities.AutoBetInfo;
import com.renbevia.velderioModule.entities.BetStatus;
import com.renbevia.velderioModule.entities.BetTotals;
import com.renbevia.velderioModule.entities.Bets;
import com.renbevia.velderioModule.entities.EventDetails;
import com.renbevia.velderioModule.entities.bonuses.BonuseItem;
import com.renbevia.velderioModule.entities.document.DocumetDto;
import com.renbevia.velderioModule.fragments.AccountDetailsFragment;
import com.renbevia.velderioModule.interfaces.IVideoStream;
import com.renbevia.velderioModule.utils.DialogUtils;
import com.renbevia.velderioModule.utils.LogUtils;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.analytics.HitBuilders;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One eagerly built instance, reached through getInstance, serves every caller. Its fields hold
 * references looked up from other singletons when the class is first initialized.
 */
public class MessageReceiver {
    public static final String TAG = "MessageReceiver";
    /**
     * Built during class initialization, so the constructor's singleton lookups run at that
     * moment. Every caller of getInstance shares this object and its temporary token fields.
     */
    private static MessageReceiver messageReceiver = new MessageReceiver();
    private ResponseParser responseParser;
    private ViewController viewController;
    private DataController dataController;
    private ProfileData profileData;
    private boolean afterFullCashOut = true;
    private AppData appData;
    /**
     * onReceive id 1 parks sign-in tokens here when the reply asks for two-factor setup or login.
     * Ids 125 and 126 copy them into DataController once AuthenticationStatus comes back as 0, and
     * then reset all three to empty strings.
     */
    private String userIdTemp;
    private String authTokenTemp;
    private String jweTokenTemp;

    /**
     * These references are read once. If DataController later hands out a different AppData or
     * ProfileData, these fields still point at the objects present at construction.
     */
    private MessageReceiver() {
        responseParser = ResponseParser.getInstance();
        viewController = ViewController.getViewController();
        dataController = DataController.getInstance();
        appData = dataController.getAppData();
        profileData = dataController.getProfileData();
    }

    public static MessageReceiver getInstance() {
        return messageReceiver;
    }

    /**
     * Handles velderio replies. requestId chooses the branch; rid is only read in the default
     * branch, where its last two characters are checked. After the switch,
     * VelderioController.goToGame runs for every id while changeSpinnerForGame is set.
     */
    public void onReceiveVelderioResponse(String response, int requestId, String rid) {

        switch (requestId) {
            case 31:
            case 32:
                try {
                    System.out.println("LIVE_SPORT_LIST" + response);
                    // optString falls back to the literal text "null" when subid is absent, so the
                    // stored id is that string rather than a Java null. The same holds for every
                    // SUID stored below.
                    Update.SPORT_LIST_SUID = new JSONObject(response).optString("subid", "null");
                    // The reply text is parsed a second time to get data. A missing data key
                    // passes the string "null" to the converter.
                    appData.setSportList(responseParser.convertSportsTypes(new JSONObject(response).optString("data", "null")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These view calls sit outside the try. The sport list is redrawn and the loader
                // stopped even when parsing failed, and AppData then keeps its previous list.
                viewController.updateSportListView(false);
                viewController.stopLoaderGameView();
                break;

            case 34:
                try {
                    appData.setCompetitionSearch(responseParser.convertCompetitionSearch(new JSONObject(response).optString("data", "null")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The search view is redrawn whether or not the competition results were stored.
                viewController.updateSearchView();
                break;

            case 35:
                try {
                    appData.setGamesSearch(responseParser.convertGameSearch(new JSONObject(response).optString("data", "null")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // After the games result is stored, a competitions search is sent. This branch
                // does not redraw the search view itself.
                NetworkController.getNetworkController().searchCallCompetitions();
                break;

            case 36://subscribe message
                try {
                    Update.REGION_LIST_SUID = new JSONObject(response).optString("subid", "null");
                    // Region replies replace the prematch region list and record its subscription
                    // id. The region view and loader are updated afterwards even on a parse error.
                    appData.setPrematchRegions(responseParser.convertRegions(new JSONObject(response).optString("data", "null")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                viewController.updateRegionListView(false);
                viewController.stopLoaderGameView();
                break;

            case 38:
                try {
                    Update.PREMATCH_COMPETITION_LIST_SUID = new JSONObject(response).optString("subid", "null");
                    appData.setPrematchCompetition(responseParser.convertCompetition(new JSONObject(response).optString("data", "null")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                viewController.updateCompetitionListView(false);
                viewController.stopLoaderGameView();

                break;

            case 40: // all quickBet list
            case 44: //subscribe message
                try {
                    // Ids 40 and 44 share this branch, and both overwrite the quick bet game list
                    // and its subscription id.
                    Update.QUICKBET_GAME_LIST_SUID = new JSONObject(response).optString("subid", "null");
                    appData.setQuickBetGame(responseParser.convertQucikBetGame(new JSONObject(response).optString("data", "null")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                viewController.updateQuickBetView(false);
                viewController.stopLoaderGameView();
                break;

            case 42: //subscribe message
                try {
                    System.out.println("ACTIVE_GAME " + response);
                    Update.ACTIVE_GAME_SUID = new JSONObject(response).optString("subid", "null");
                    // A parse error leaves the previous active game in AppData, but the view is
                    // still refreshed below.
                    appData.setActiveGame(responseParser.convertActiveGame(new JSONObject(response).optString("data", "null")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                viewController.updateActiveGameView(false);
                viewController.stopLoaderGameView();
                break;

            case 46:
                // convertBetHistory takes the whole reply, not a data field. The true flag on the
                // cashout request pairs with branch 70, which also passes true when updating the
                // recent list.
                List<Bets> recentBetsList = responseParser.convertBetHistory(response);
                appData.setRecentBetHistory(recentBetsList);
                viewController.updateRecentBetsList(true);
                NetworkController.getNetworkController().getChashoutEvents(recentBetsList, true);
                break;

            case 50:
                List<Bets> allBetsList = responseParser.convertBetHistory(response);
                appData.setAllBetsList(allBetsList);
                // Only the unsettled bets are sent for cashout events. That request goes out
                // before the full list view is redrawn.
                NetworkController.getNetworkController().getChashoutEvents(appData.getAllUnsettledBetsList(), false);
                viewController.updateAllBetsList();
                break;

            case 47:
                System.out.println("VIDEO_URL" + " data: " + response);
                // The raw reply is stored as the video URL. The stream view is refreshed only if a
                // sports manager is registered; otherwise the URL simply stays stored.
                DataController.getInstance().setVideoUrl(response);
                IVideoStream broadcastViewActivity = DataController.getInstance().getSportsManager();
                if (broadcastViewActivity != null) {
                    broadcastViewActivity.updateVideoStream();
                }
                break;

            case 49: // subscribe message
                try {

                    Update.PREMATCH_GAME_LIST_SUID = new JSONObject(response).optString("subid", "null");
                    // The prematch game list is built with the same converter as the quick bet
                    // list.
                    appData.setPrematchGameList(responseParser.convertQucikBetGame(new JSONObject(response).optString("data", "null")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                viewController.updateGameListView(false);
                viewController.stopLoaderGameView();
                break;

            case 52://subscribe message
                try {
                    Update.BET_SLIP_SUID = new JSONObject(response).optString("subid", "null");
                    appData.setBetSlipList(responseParser.convertBetSlipList(new JSONObject(response).optString("data", "null")));

                    // Free bets are requested only for a signed-in user with free bets enabled,
                    // using the slip's current bets and bet type. This check is inside the try, so
                    // a parse failure above skips it.
                    if (DataController.getInstance().isSignIn() && DataController.getInstance().isFreeBetEnabled()) {
                        NetworkController.getNetworkController().getFreeBets(BetSlipController.getBetSlip().getBetList(), BetSlipController.getBetSlip().getBetType());
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                viewController.updateBetSlipEvents();
                break;

            case 54:
                try {
                    // A result of "OK" removes the placed bets: a single bet removes only the
                    // single event, and any other placed type clears the whole slip. If super bet
                    // was on, the review dialog replaces the success dialog and super bet is
                    // turned off.
                    if (new JSONObject(response).optString("result", "null").equals("OK")) {
                        if (BetSlipController.getBetSlip().isSuperBetEnabled()) {
                            viewController.showSuperBetUnderReviewDialog();
                            BetSlipController.getBetSlip().setSuperBetEnabled(false);
                        } else {
                            viewController.showBetSuccessDialog();
                        }

                        DataController.getInstance().isFirstBet();

                        if (BetSlipController.placedBetType == BetType.SINGLE) {
                            BetSlipController.getBetSlip().deleteSingleEvent();
                        } else {
                            BetSlipController.getBetSlip().clearAll();
                        }
                    } else if (new JSONObject(response).optInt("result") != 2033) {
                        String details = new JSONObject(response).optString("details", "null");
                        List<EventDetails> errorDetailsResponse = responseParser.convertBetSlipResponse(details);
                        appData.setPlaceBetResponse(errorDetailsResponse);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                viewController.updateBetSlipEvents();
                // The block is released outside the try, so the user can place another bet even
                // when the reply could not be parsed.
                BetSlipController.sIsBetBlocked = false;
                viewController.stopLoaderGameView();
                break;


            case 55: //subscribe message
                try {
                    Update.FAVORIT_GAMES_SUID = new JSONObject(response).optString("subid", "null");
                    // Favorite games go to DataController rather than AppData, and the favorites
                    // view is refreshed even on a parse error.
                    dataController.setFavoriteGames(responseParser.convertQucikBetGame(new JSONObject(response).optString("data", "null")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                viewController.updateFavoritesView();
                break;

            case 57:
                try {
                    // Only "OK" shows the success dialog. Any other result converts the details
                    // without storing them in AppData.
                    if (new JSONObject(response).optString("result", "null").equals("OK")) {
                        viewController.showBetSuccessDialog();
                    } else {
                        String details = new JSONObject(response).optString("details", "null");
                        responseParser.convertBetSlipResponse(details);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The bet block and loader are released whatever the result.
                BetSlipController.sIsBetBlocked = false;
                viewController.stopLoaderGameView();

                break;

            case 58:
                try {
                    // The favorites count comes from a full game conversion of the data field, the
                    // same converter that id 55 uses for the list itself.
                    dataController.setFavoriteGamesCount(responseParser.convertQucikBetGame(new JSONObject(response).optString("data", "null")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                viewController.setFavoriteCountInNavbar();
                break;

            case 59:
                try {
                    System.out.println("BET_SHOPS_LIST" + response);
                    // The bet shop list is read from result, not data. The branch list is drawn
                    // only when parsing succeeds, because the draw call is inside the try.
                    dataController.setBetshop(responseParser.convertBetshops(new JSONObject(response).optString("result", "null")));
                    viewController.drawBranchesList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 60:
                try {
                    // Both "OK" and "0" count as success. Any other result gives no feedback from
                    // this branch.
                    if (new JSONObject(response).optString("result", "null").equals("OK") || new JSONObject(response).optString("result", "null").equals("0")) {
                        ViewController.getViewController().showTransfereToBranchSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 61:
                try {
                    // A missing status becomes "null", which matches none of the named statuses
                    // and so falls through to the active step request.
                    String status = new JSONObject(response).optString("status", "null");

                    if (status.equals("UnknownCustomer")) {
                        // The redirect URL is stored before openCupisActivity runs, so it is
                        // already in DataController when the activity opens.
                        DataController.getInstance().setCupisRedirectUrl(new JSONObject(response).optString("redirect", "null"));
                        openCupisActivity();
                    } else if (status.equals("UnidentifiedCustomer")) {
                        ViewController.getViewController().showErrorMsg(DataController.getResources().getString(R.string.cupis_registration_incomplete));
                        // Both error statuses end the welcome animation after showing their
                        // message.
                        viewController.animationEndWelcomeActivity();
                    } else if (status.equals("GeneralError")) {
                        ViewController.getViewController().showErrorMsg(DataController.getResources().getString(R.string.service_fault));
                        viewController.animationEndWelcomeActivity();
                    } else {
                        NetworkController.getNetworkController().getActiveStep();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 62:
                String result = null;
                try {
                    // The null fallback combined with "OK".equals lets a missing result count as
                    // failure without a separate null check.
                    result = new JSONObject(response).optString("result", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if ("OK".equals(result)) {
                    viewController.shortRegistrationSuccess();
                }
                break;

            case 63:
                // Starts as an empty string so the equals call below still works when parsing
                // throws. optString without a fallback also returns an empty string for a missing
                // key.
                String resultSMSCodeStep = "";
                try {
                    resultSMSCodeStep = new JSONObject(response).optString("result");
                } catch (JSONException e) {
                }
                if (resultSMSCodeStep.equals("0")) {
                    viewController.accountActivationSuccess();
                }
                break;

            case 64:
                // Only the first profile in the converted list is used. Its active step decides
                // what userActiveStateParse does next.
                UserProfileGlobal profile = responseParser.convertUserProfileGlobal(response).get(0);
                DataController.getInstance().setCupisProfileData(profile);
                userActiveStateParse(profile.getActiveStep());
                break;
            case 65:

                // Id 65 only asks for the active step again and reads nothing from the reply.
                NetworkController.getNetworkController().getActiveStep();
                break;
            case 67:
                // The whole reply becomes the free event list and is merged into the bet slip
                // before the redraw, so the view shows the merged values.
                appData.setFreeEventsList(responseParser.convertFreeBets(response));
                BetSlipController.getBetSlip().margeFreeBets();
                ViewController.getViewController().updateBetSlipEvents();
                break;

            case 68:
                List<BonuseItem> bonuseItems = responseParser.convertFreeBetsHistory(response);
                // The bonus list goes straight to the view and is not stored.
                viewController.updateUserBonusesRecyclerView(bonuseItems);
                break;
            case 69:
                String dynRegResult = null;
                try {
                    dynRegResult = new JSONObject(response).optString("result", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("OK".equals(dynRegResult)) {
                    viewController.registrationCustomSuccess();
                }
                break;

            case 70:
                try {
                    // Recent bet cashout updates apply the subscription data to the stored recent
                    // history. The trailing true marks the recent list, while id 73 passes false
                    // with the unsettled list.
                    Update.BETS_CHASHOUT_RECENT_SUID = new JSONObject(response).optString("subid", "null");
                    appData.updateEventChashouts(appData.getRecentBetHistory(), responseParser.convertEventList(new JSONObject(response).optString("data", "null")), true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 72:
                String partialCashoutResult = null;
                // price starts empty, so a missing details object leaves it empty. Further down,
                // an empty price falls back to the stored cash out amount.
                String price = "";
                try {
                    partialCashoutResult = new JSONObject(response).optString("result", null);
                    try {
                        // The price field depends on the server type. With isServerSpring, price
                        // is read first and new_price is used when price is blank or "0";
                        // otherwise cash_out_price is used. For example, details {price:"0",
                        // new_price:"12.5"} gives "12.5".
                        if (DataController.getInstance().getAppConfig().getMain().isServerSpring()) {
                            price = new JSONObject(response).getJSONObject("details").optString("price");
                            if (price.trim().length() == 0 || price.equals("0")) {
                                price = new JSONObject(response).getJSONObject("details").optString("new_price");
                            }
                        } else {
                            price = new JSONObject(response).getJSONObject("details").optString("cash_out_price");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // String.valueOf turns a null result into "null", so a reply without result shows
                // the failure message. Only the exact text "Ok" counts as success.
                if (String.valueOf(partialCashoutResult).equals("Ok")) {

                    if (price.trim().length() == 0) price = DataController.getInstance().getCashOutAmountSize();

                    viewController.isAfterFullCashOut(true);
                    viewController.showCashoutSuccessDialog(price);

                } else {
                    viewController.showErrorMsg(DataController.getResources().getString(R.string.cashed_failed));
                }

                // The recent list is cleared unless the cashout started from the details screen.
                // Both lists are then requested again with the filters last stored in
                // DataController, whether the cashout succeeded or failed.
                if (!ViewController.isCashOutFromDetails)
                    viewController.clearRecentBetsList();

                // refresh recent bets
                NetworkController.getNetworkController().getRecentBetsByFilter(
                        dataController.getRecentBetHistoryDateS(),
                        dataController.getRecentBetTypeString());

                // refresh bet history
                NetworkController.getNetworkController().getBetHistory(
                        dataController.getBetHistoryDateS(),
                        dataController.getBetHistoryDoutcomeS(),
                        dataController.getBetHistorypoolBetsString());

                break;

            case 73:
                try {
                    Update.BETS_CHASHOUT_ALL_BETS_SUID = new JSONObject(response).optString("subid", "null");
                    // Same as id 70 but for the unsettled list, flagged false.
                    appData.updateEventChashouts(appData.getAllUnsettledBetsList(), responseParser.convertEventList(new JSONObject(response).optString("data", "null")), false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case 75:
                try {
                    // The currency object is attached only when a profile already exists. The
                    // catch takes any Exception, so a conversion failure is printed and ignored.
                    if (DataController.getInstance().getProfileData().getUserProfileGlobal() != null) {
                        DataController.getInstance().getProfileData().getUserProfileGlobal().setCurrencyObject(responseParser.convertCurrencyObject(new JSONObject(response).optString("data", "null")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 76:
                try {
                    // getJSONObject throws JSONException when "details" is missing, so the catch
                    // handles it and the loader still stops.
                    viewController.updateMaxBetValue(new JSONObject(response).getJSONObject("details").optString("amount", null));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                viewController.stopLoaderGameView();
                break;

            case 77:
                try {
                    // A missing result stores null as the single bet maximum. The slip then
                    // recomputes each bet's maximum before the slip view is redrawn, and a parse
                    // error skips both steps.
                    appData.setSingleBetMaxValue(new JSONObject(response).optString("result", null));
                    BetSlipController.getBetSlip().updateBetListMaxValue();
                    ViewController.getViewController().updateBetSlip();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The loader stops even when parsing failed.
                viewController.stopLoaderGameView();

                break;

            case 78:
                System.out.println("ENABLED_VIDEO_PROVIDERS" + response);
                // The raw reply is stored unparsed as the list of video providers.
                appData.setAvailableVideoProviders(response);
                break;

            case 79:
            case 80:
                // optString with a null fallback replaces these empty defaults with null when a
                // key is absent, and that null is passed to restoreLogin as it is.
                String jwe_token = "";
                String auth_token = "";
                String user_id = "";
                try {
                    jwe_token = new JSONObject(response).optString("jwe_token", null);
                    auth_token = new JSONObject(response).optString("auth_token", null);
                    user_id = new JSONObject(response).optString("user_id", null);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both ids forward the same three tokens. Only the last argument differs: 1 after
                // id 79 and 81 after id 80.
                if (requestId == 79) {
                    IntegrationNetworkController.getNetworkController().restoreLogin(jwe_token, auth_token, user_id, 1);
                } else {
                    IntegrationNetworkController.getNetworkController().restoreLogin(jwe_token, auth_token, user_id, 81);
                }

                break;

            case 81:
                String qrCode = null;
                int tfaAuth = -1;
                try {
                    // optString without a fallback returns "" for a missing key and "null" for a
                    // JSON null, which is why the check below tests both.
                    qrCode = new JSONObject(response).optString("qr_code_origin");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A QR code means two-factor setup. Tokens are stored only when auth_token is
                // non-empty, and the setup view opens either way.
                if (!TextUtils.isEmpty(qrCode) && !"null".equalsIgnoreCase(qrCode)) {
                    String jweToken = "";
                    String authToken = "";
                    String userId = "";
                    try {
                        jweToken = new JSONObject(response).optString("jwe_token", null);
                        authToken = new JSONObject(response).optString("auth_token", null);
                        userId = new JSONObject(response).optString("user_id", null);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A missing auth_token (null) counts as empty, like "".
                    if(!TextUtils.isEmpty(authToken)){
                        dataController.setPassworHash(authToken);
                        dataController.setUserID(userId);
                        dataController.setJweToken(jweToken);

                    }
                    viewController.startTwoFactorAuthenticatorSetupView(qrCode);
                } else {
                    try {
                        // Without a QR code the authentication status decides. Status 4 stores the
                        // auth token and opens the authenticator login. Any other value, including
                        // the -1 fallback, signs in when a password hash is already stored and
                        // then releases any blocked bet.
                        tfaAuth = new JSONObject(response).optInt("authentication_status", -1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (tfaAuth == 4) {
                        String authToken = "";
                        try {
                            authToken = new JSONObject(response).optString("auth_token", null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Here the token is stored even when it is null or empty, without the
                        // emptiness check used in the QR branch.
                        dataController.setPassworHash(authToken);
                        viewController.startTwoFactorAuthenticatorLogin();
                    } else {
                        if (!TextUtils.isEmpty(dataController.getPassworHash())) {
                            loginSuccess();
                        }
                        enableBetting();
                    }
                }
                break;

            case 82:
                // Id 82 signs in without checking the stored password hash, as id 81 does, then
                // releases any blocked bet.
                loginSuccess();
                enableBetting();
                break;

            case 84:
                System.out.println("BUDDY_TO_BUDDY_TRANSFER_RID" + response);
                String buddyResult = "";
                try {
                    // A JSON error leaves buddyResult empty, which reports failure to the view.
                    buddyResult = new JSONObject(response).optString("result");
                } catch (JSONException e) {
                }
                if (buddyResult.equals("0")) {
                    viewController.updateBuddyResult(true);
                } else {
                    viewController.updateBuddyResult(false);
                }
                break;

            case 85:
                System.out.println("WITHDRAW_STATUS_RID" + response);
                // The whole reply is converted and stored before the status list is drawn.
                dataController.setWithdrawStatus(responseParser.convertWithdrawStatus(response));
                viewController.drawWithdrowStatusList();
                break;

            case 86:
                String cancelResult = "";
                try {
                    cancelResult = new JSONObject(response).optString("result");
                } catch (JSONException e) {
                }
                // Only a result of "0" updates the view. Any other reply, or a parse error, leaves
                // the withdraw view unchanged.
                if (cancelResult.equals("0")) {
                    viewController.updateCanceledWithdrawView();
                }
                break;

            case 87:
                String resultTimeOut = "";
                try {
                    resultTimeOut = new JSONObject(response).optString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both "0" and "OK" mean success. Other results give no feedback from this branch.
                if (resultTimeOut.equals("0") || resultTimeOut.equals("OK")) {
                    ViewController.getViewController().setTimeOutSuccess();
                }
                break;

            case 88:
                try {
                    // Calculated cashout values are read from details and written into the stored
                    // recent history. The list is redrawn with false here, unlike the true passed
                    // by id 46.
                    appData.setCashoutValue(appData.getRecentBetHistory(), responseParser.convertCashoutCalculatedData(new JSONObject(response).optString("details", "null")));
                    viewController.updateRecentBetsList(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 89:
                try {
                    // The same calculation applied to the unsettled list, followed by a redraw of
                    // the full bet list.
                    appData.setCashoutValue(appData.getAllUnsettledBetsList(), responseParser.convertCashoutCalculatedData(new JSONObject(response).optString("details", "null")));
                    viewController.updateAllBetsList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 90:
                try {
                    System.out.println("BET_SLIP_CHANGE_LANGUGE" + response);
                    // The sport list is replaced, the event list rebuilt from it, the slip redrawn
                    // and then resubscribed. All four steps share one try, so a parse error skips
                    // them all.
                    appData.setBetSlipSportList(responseParser.convertBetSlipEventsList(new JSONObject(response).optString("data", "null")));
                    appData.initEventListFromCompetition();
                    ViewController.getViewController().updateBetSlip();
                    BetSlipController.getBetSlip().betSlipSubscribe();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 91:
                // Id 91 is only logged. The reply itself is not read.
                LogUtils.i("HK_LOG", "Message receiver claim bonus RID");
                break;

            case 93:
                System.out.println("PARTNER_CONFIG_RID" + response);
                // Only the first converted partner config is kept.
                DataController.getInstance().setPartnerConfig(responseParser.convertPartnerConfig(response).get(0));
                break;

            case 94:
                String resultAutoCashout = null;
                try {
                    resultAutoCashout = new JSONObject(response).optString("result", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The null check is needed because the fallback is null. On success the dialog
                // opens, the full cash out flag is set false and auto cashout is marked active;
                // otherwise an error message shows.
                if (resultAutoCashout != null && (resultAutoCashout.equals("0") || resultAutoCashout.equals("OK"))) {
                    viewController.showAutoCashoutSuccessDialog();
                    viewController.isAfterFullCashOut(false);
                    viewController.updateAutoCashOut(true);
                } else {
                    viewController.showErrorMsg(DataController.getResources().getString(R.string.cashed_failed));
                    viewController.stopLoaderGameView();
                }
                viewController.stopLoaderGameView();
                break;

            case 95:
                String resultPartial = null;
                try {
                    resultPartial = new JSONObject(response).optString("result", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On success the partial amount from the converted bet info is given to the view.
                // A null bet info sets nothing.
                if (resultPartial != null && (resultPartial.equals("0") || resultPartial.equals("OK"))) {
                    AutoBetInfo autoBetInfo = responseParser.convertBetInfo(response);
                    if (autoBetInfo != null) {
                        viewController.setAutoPartialCashOut(autoBetInfo.getPartialAmount());
                    }
                }
                break;

            case 96:
                String resultCancelAutoCashout = null;
                try {
                    resultCancelAutoCashout = new JSONObject(response).optString("result", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (resultCancelAutoCashout != null && (resultCancelAutoCashout.equals("0") || resultCancelAutoCashout.equals("OK"))) {
                    viewController.showCancelCashOutSuccessDialog();
                } else {
                    viewController.showErrorMsg(DataController.getResources().getString(R.string.reset_msg_complete));
                    viewController.stopLoaderGameView();
                }
                // Auto cashout is marked inactive after either outcome, and the loader stops in
                // both.
                viewController.updateAutoCashOut(false);
                viewController.stopLoaderGameView();
                break;

            case 97:

                List<Bets> superBetList = responseParser.convertBetHistory(response);
                // The converted bets are shown in the super bet answer dialog and not stored.
                viewController.showSuperBetAnswerDialog(superBetList);
                break;

            case 98:
            case 99:
                int res = -1;
                try {
                    // optInt without a fallback returns 0 for a missing or non-numeric result, so
                    // such a reply also closes the preferences activity. res stays -1 only when
                    // the reply is not valid JSON.
                    res = new JSONObject(response).optInt("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (res == 0) {
                    viewController.finishPreferencesActivity();
                }
                break;
            case 100:
                List<UserDocument> listDocument = responseParser.convertDocumentList(response);
                // The converted document list goes straight to the view.
                viewController.updateDocumentList(listDocument);
                break;

            case 101:
                List<Bets> offersHistory = responseParser.convertBetHistory(response);
                // Offer history is converted with the bet history parser and shown in a dialog.
                viewController.showNewOfferDialog(offersHistory);
                break;
            // Id 102 needs no handling here, but it still reaches the goToGame check after the
            // switch.
            case 102:
                break;


            case 103:
                // The reply content is not read, so any reply counts as a successful upload.
                viewController.stopLoaderGameView();
                viewController.updateNewDocumentView();
                viewController.showNewDocumentSuccessfullyUploadDialog();

                break;

            case 104:
                System.out.println("DEPOSIT_STATUS_RID" + response);
                dataController.setDepositStatus(responseParser.convertDepositStatus(response));
                viewController.drawDepositStatusList();
                break;
            case 105:
                System.out.println("Data_ total" + response);
                BetTotals betTotals = responseParser.convertBetTotal(response);
                // The totals are stored in DataController before the totals view is refreshed; id
                // 106 does the same for bet status.
                DataController.getInstance().setBetTotals(betTotals);
                viewController.updateBetTotalsView();
                break;
            case 106:
                System.out.println("Data_ total" + response);
                BetStatus betStatus = responseParser.convertBetStatus(response);
                DataController.getInstance().setBetStatus(betStatus);
                viewController.updateBetStatusView();
                break;
            case 107:
                System.out.println("LIMITS: Bet: " + response);
                // The raw reply is handed to the view without parsing here, as are the user and
                // balance limit replies below.
                viewController.setClientBetLimits(response);
                break;
            case 108:
                viewController.setUserLimits(response);
                System.out.println("LIMITS: User: " + response);
                break;
            case 109:
                viewController.setBalanceLimits(response);
                System.out.println("LIMITS: Balance: " + response);
                break;

            case 110:
                // Each limit update reports success only for result "0". The empty default covers
                // both a missing result and a JSON error, and both report failure.
                String resultLimits = "";
                try {
                    resultLimits = new JSONObject(response).optString("result");
                } catch (JSONException e) {
                }
                viewController.updateLimits(resultLimits.equals("0"));
                System.out.println("LIMITS: User: " + response);
                break;
            case 111:
                String resultBetLimits = "";
                try {
                    resultBetLimits = new JSONObject(response).optString("result");
                } catch (JSONException e) {
                }
                viewController.updateLimits(resultBetLimits.equals("0"));
                System.out.println("LIMITS: Client: " + response);
                break;
            case 112:
                String resultBalanceLimits = "";
                try {
                    resultBalanceLimits = new JSONObject(response).optString("result");
                } catch (JSONException e) {
                }

                viewController.updateLimits(resultBalanceLimits.equals("0"));
                System.out.println("LIMITS: Balance: " + response);
                break;
            case 113:
                try {
                    // Only StepId 21 together with State 5 in details sets the first deposit flag.
                    // A reply without details, without either key, or with other values clears it.
                    // getInt throws on a non-numeric value, and the flag then keeps its previous
                    // value.
                    JSONObject step = new JSONObject(response);
                    if (step.has("details")) {
                        JSONObject details = step.getJSONObject("details");
                        if (details.has("StepId") && details.has("State")) {
                            if (details.getInt("StepId") == 21 && details.getInt("State") == 5) {
                                DataController.getInstance().setFirstDeposit(true);
                            } else {
                                DataController.getInstance().setFirstDeposit(false);
                            }
                        } else {
                            DataController.getInstance().setFirstDeposit(false);
                        }
                    } else {
                        DataController.getInstance().setFirstDeposit(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 114:
                // Accepting the terms opens the agreement view and clears the first deposit flag.
                ViewController.getViewController().termsAndConditionAgreement();
                DataController.getInstance().setFirstDeposit(false);
                break;
            case 115:
                System.out.println("Profit_Data: " + response);
                JSONObject details;
                String totalInAmount = "";
                String totalOutAmount = "";
                String netDeposit = "";
                String profitItem = null;
                try {
                    // Totals are optional, and without them the three amounts stay empty strings.
                    // Without details the method returns at once, so no view is updated and the
                    // goToGame check after the switch is skipped.
                    details = new JSONObject(response).optJSONObject("details");
                    if (details != null) {
                        JSONObject totals = details.optJSONObject("Totals");
                        if (totals != null) {
                            totalInAmount = totals.optString("InAmount");
                            totalOutAmount = totals.optString("OutAmount");
                            netDeposit = totals.optString("NetDeposit");
                        }
                        profitItem = details.optString("Objects", null);
                    } else {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A literal "null" in Objects shows the history error. A missing Objects key
                // leaves profitItem null, which goes on to the converter.
                if (profitItem != null && profitItem.equals("null")) {
                    ViewController.getViewController().errorHistory();
                } else {
                    DataController.getInstance().setProfitItems(responseParser.convertProfitItemResponse(profitItem));
                    ViewController.getViewController().drawProfitMainList(totalInAmount, totalOutAmount, netDeposit);
                }
                break;

            case 116:
                System.out.println("Profit_Data_CASINO: " + response);
                JSONObject casinoDetails;
                String casinoTotalWin = "";
                String casinoTotalBet = "";
                String casinoProfitItem = null;
                try {
                    // Follows the same pattern as id 115 with TotalWin, TotalBet and Rows. Its
                    // early return also skips the goToGame check.
                    casinoDetails = new JSONObject(response).optJSONObject("details");
                    if (casinoDetails != null) {
                        casinoTotalWin = casinoDetails.optString("TotalWin");
                        casinoTotalBet = casinoDetails.optString("TotalBet");
                        casinoProfitItem = casinoDetails.optString("Rows", null);
                    } else {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (casinoProfitItem != null && casinoProfitItem.equals("null")) {
                    ViewController.getViewController().errorHistory();
                } else {
                    DataController.getInstance().setCasinoProfitItems(responseParser.convertCasinoProfitItemResponse(casinoProfitItem));
                    ViewController.getViewController().drawProfitCasinoList(casinoTotalWin, casinoTotalBet);
                }
                break;
            case 117:

                String resultCustomStep = null;
                try {
                    resultCustomStep = new JSONObject(response).optString("result", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if ("OK".equals(resultCustomStep)) {
                    // Only "OK" reports success for the dynamic registration step, and a missing
                    // result stays null and is ignored.
                    viewController.registrationDynamicSuccess();
                }


                break;

            case 118:
                System.out.println("BUDDY_TO_BUDDY_TRANSFER_RID" + response);
                String verificationResult = "";
                try {
                    verificationResult = new JSONObject(response).optString("result");
                } catch (JSONException e) {
                }
                if (verificationResult.equals("0")) {
                    // Only result "0" reports address verification success. Other results and
                    // parse errors give no feedback.
                    viewController.addressVerificationSuccess();
                }
                break;


            case 119:
                Log.d("user_upload_file", "" + response);
                DocumetDto document = responseParser.convertDocument(response);
                // The reply is logged and converted into one document for the view.
                viewController.updateUserDocument(document);

                break;

            case 120:
                viewController.showDocumentSuccessfullyUploadDialog();
                break;

            case 121:
                System.out.println("BUDDY_TO_BUDDY_LIST_RID" + response);
                String buddyUsersResult = "";
                // Starts as an empty array, so toString below gives "[]" when details is missing.
                JSONArray buddyUserDetails = new JSONArray();
                try {
                    buddyUsersResult = new JSONObject(response).optString("result");
                    // getJSONArray throws when "details" is missing, and the list stays empty.
                    buddyUserDetails = new JSONObject(response).getJSONArray("details");
                } catch (JSONException e) {
                }
                // The buddy list is stored and shown only for result "0". With a missing details
                // array it becomes the converted empty list.
                if (buddyUsersResult.equals("0")) {
                    dataController.setBuddyUserList(responseParser.convertBuddyUser(buddyUserDetails.toString()));
                    viewController.updateBuddyToBuddyUsersPage();
                }
                break;

            case 122:
                String resultClose = null;
                try {
                    // optString without a fallback never returns null, so equals can be called
                    // directly. On success the close is confirmed and the user is logged out.
                    resultClose = new JSONObject(response).optString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (resultClose.equals("0") || resultClose.equals("OK")) {
                    ViewController.getViewController().setCloseAccountSuccess();
                    ViewController.getViewController().logoutView();
                }


                break;
                case 123:
                    try {
                        String qr = "";
                        // A non-empty QRCodeOrigin turns on the disable option. Without details,
                        // qr stays empty and the option stays off. The first argument is true here
                        // and false in id 124.
                        JSONObject detailsResponse = new JSONObject(response).optJSONObject("details");
                        boolean showDisableAuthenticator = false;
                        if (detailsResponse != null) {
                            qr = detailsResponse.optString("QRCodeOrigin", "");
                            if(!TextUtils.isEmpty(qr)){
                                showDisableAuthenticator = true;
                            }
                        }
                        viewController.updateTwoFactorAuthenticatorActivity(true, qr, showDisableAuthenticator);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            case 124:
                int error = -1;
                try {
                    // Any exception keeps error at -1. Only result 0 makes the view show the setup
                    // QR option.
                    error = new JSONObject(response).optInt("result", -1);
                }catch (Exception e){}
                boolean show2FAQR = error == 0;
                viewController.updateTwoFactorAuthenticatorActivity(false, null, show2FAQR);
                break;

            case 125:
                    int authStatus = -1;
                    try {
                        // Without details, optJSONObject returns null and the chained optInt
                        // throws NullPointerException. The broad catch turns that into the -1
                        // fallback.
                        authStatus = new JSONObject(response).optJSONObject("details").optInt("AuthenticationStatus", -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (authStatus == 0) {
                        // The parked tokens are committed only when all three are present, and
                        // then cleared. Sign-in then depends on whatever password hash is already
                        // stored.
                        if(!TextUtils.isEmpty(jweTokenTemp) && !TextUtils.isEmpty(authTokenTemp) && !TextUtils.isEmpty(userIdTemp)){
                            dataController.setPassworHash(authTokenTemp);
                            dataController.setUserID(userIdTemp);
                            dataController.setJweToken(jweTokenTemp);
                            authTokenTemp = "";
                            userIdTemp = "";
                            jweTokenTemp = "";
                        }
                        if (!TextUtils.isEmpty(dataController.getPassworHash())) {
                            loginSuccess();
                        }
                        enableBetting();
                    }
                    // The view learns the activation outcome in every case, and the -1 fallback
                    // reports failure.
                    viewController.updateTwoFactorActivation(authStatus == 0);
                break;

            case 126:
                int tfalStatus = -1;
                try {
                    tfalStatus = new JSONObject(response).optJSONObject("details").optInt("AuthenticationStatus", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (tfalStatus == 0) {
                    // Unlike id 125, each parked token is committed on its own when non-empty, and
                    // all three are cleared afterwards even if some were empty.
                    if(!TextUtils.isEmpty(authTokenTemp)) dataController.setPassworHash(authTokenTemp);
                    if(!TextUtils.isEmpty(userIdTemp)) dataController.setUserID(userIdTemp);
                    if(!TextUtils.isEmpty(jweTokenTemp)) dataController.setJweToken(jweTokenTemp);
                    authTokenTemp = "";
                    userIdTemp = "";
                    jweTokenTemp = "";
                    if (!TextUtils.isEmpty(dataController.getPassworHash())) {
                        loginSuccess();
                    }
                    enableBetting();
                    // Any status other than 0 only reports failure; the parked tokens are kept for
                    // another attempt.
                    viewController.updateTwoFactorLogin(true);
                } else viewController.updateTwoFactorLogin(false);
                break;

            case 127:
                // Starts auto login, releases every screen flag through enableAllButtons, then
                // asks for the partner config.
                dataController.initAutoLoginCall();
                enableAllButtons();
                NetworkController.getNetworkController().getPartnerConfig();
                break;

            default:
                // rid may be null or shorter than two characters. Then length or substring throws,
                // and the broad catch prints the exception.
                try {
                    // rids ending in "67" carry free bet values for the event id in the prefix
                    if (rid.substring(rid.length() - 2).equals("67")) {
                        // Example: rid "52367" ends in "67", so free bets are set for event id
                        // "523". A rid of exactly "67" gives an empty id.
                        BetSlipController.getBetSlip().setFreeBetValues(responseParser.convertFreeBets(response), rid.substring(0, rid.length() - 2));
                        // The slip is redrawn only when the suffix matches. Any other unlisted id
                        // does nothing in this switch.
                        ViewController.getViewController().updateBetSlipEvents();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // This runs after every branch that ends with break, so any reply, even an unrelated one,
        // continues the game navigation while changeSpinnerForGame is set.
        if (VelderioController.changeSpinnerForGame)
            VelderioController.getInstance().goToGame();


    }

    /**
     * Chooses the next sign-in step from the profile's active step. Null or any unlisted value
     * completes the sign-in. "4" asks the server for the user state, "5" calls startSkypeActivity
     * and "20" shows the age dialog, and those three do not call loginSuccess.
     */
    private void userActiveStateParse(String state) {
        if (state == null) {
            loginSuccess();
            return;
        }
        switch (state) {
            case "4":
            	getUserState();
                break;
            case "5":
                ViewController.getViewController().startSkypeActivity();
                break;
            case "20":
                ViewController.getViewController().showOver18Dialog();
                break;
            default:
                loginSuccess();
                break;
        }
    }

    private void getUserState() {
        NetworkController.getNetworkController().getUserState();
    }

    private void openCupisActivity() {
        ViewController.getViewController().goToCupisActivity();
    }

    /**
     * Called for id 25. Its JSONException reaches the catch around that call in onReceive.
     */
    private void messageSendSuccess(String response)
            throws JSONException {
        NewMessagesActivity.sCanSendMessage = true;
        // getInt throws JSONException on a missing or non-numeric result. The send lock is
        // released first, so it still opens again.
        int result = new JSONObject(response).getInt("result");
        if (result == 0) {
            viewController.messageSendSuccess();
        }
    }

    /**
     * Called for id 24. The view is told only for result 0, and a missing or non-numeric result
     * throws to the caller's catch.
     */
    private void messageReadSuccess(String response)
            throws JSONException {
        int result = new JSONObject(response).getInt("result");
        LogUtils.i(TAG, "result: " + result);
        if (result == 0) {
            viewController.messageReadSuccess();
        }
    }

    /**
     * Handles account, session and messaging replies by id. The outer try catches JSONException
     * from branches that parse without their own try, such as ids 20 and 21; only that exception
     * type is caught here. qrCode and tfaAuth are shared by ids 1 and 14.
     */
    public void onReceive(String response, int rid) {
        String qrCode = null;
        int tfaAuth = -1;
        try {

            switch (rid) {
                case 8:
                    LogUtils.i(TAG, "USER BALANCE RID: " + response);

                    // The balance reply updates only the casino balance of the current profile,
                    // then refreshes the profile views.
                    DataController.getInstance().getProfileData().getUserProfileGlobal().setCasinoBalance(responseParser.convertUserBalance(response));
                    DataController.getInstance().getProfileData().updateProfileViews();
                    break;

                case 14:
                    try {
                        // Without a QR code, the authentication status decides what happens.
                        // Status 4 opens the authenticator login and still stores the tokens
                        // through initAutoLogin. Other statuses store them, sign in when a
                        // password hash exists, then release any blocked bet.
                        qrCode = new JSONObject(response).optString("qr_code_origin");
                        if (TextUtils.isEmpty(qrCode) || "null".equalsIgnoreCase(qrCode)) {
                            try {
                                tfaAuth = new JSONObject(response).optInt("authentication_status", -1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (tfaAuth == 4) {
                                viewController.startTwoFactorAuthenticatorLogin();
                                // The login view opens before initAutoLogin runs. If auth_token is
                                // empty, that call runs the first-time logout instead of storing
                                // tokens.
                                initAutoLogin(response);
                            } else {
                                initAutoLogin(response);
                                if (!TextUtils.isEmpty(dataController.getPassworHash())) {
                                    loginSuccess();
                                }
                                enableBetting();
                            }
                        } else {
                            // With a QR code, the tokens go straight into DataController when
                            // auth_token is non-empty. Id 1 parks them in the temporary fields
                            // instead.
                            String jweToken = "";
                            String authToken = "";
                            String userId = "";
                            try {
                                jweToken = new JSONObject(response).optString("jwe_token", null);
                                authToken = new JSONObject(response).optString("auth_token", null);
                                userId = new JSONObject(response).optString("user_id", null);
                            }catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if(!TextUtils.isEmpty(authToken)){
                                dataController.setPassworHash(authToken);
                                dataController.setUserID(userId);
                                dataController.setJweToken(jweToken);

                            }
                            viewController.startTwoFactorAuthenticatorSetupView(qrCode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 1:
                    String jwe_token = "";
                    String auth_token = "";
                    String user_id = "";
                    try {
                        // The sign-in flag is set back to true first, so it is released whatever
                        // the reply holds.
                        WelcomeViewActivity.sCanSignIn = true;
                        jwe_token = new JSONObject(response).optString("jwe_token", null);
                        auth_token = new JSONObject(response).optString("auth_token", null);
                        user_id = new JSONObject(response).optString("user_id", null);
                        // An empty or missing token means the login failed, and the welcome
                        // animation ends.
                        if (!TextUtils.isEmpty(auth_token)) {

                            // When the config has an additional check, the tokens are stored at
                            // once and an active step request takes the flow forward.
                            if (!dataController.getAppConfig().getMain().isAdditionalCheckExist()) {

                                try {
                                    qrCode = new JSONObject(response).optString("qr_code_origin");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // A QR code, or status 4 below, parks the tokens in the temporary
                                // fields instead of DataController. The user is not signed in
                                // here; ids 125 and 126 commit the tokens once they report status
                                // 0.
                                if (!TextUtils.isEmpty(qrCode) && !"null".equalsIgnoreCase(qrCode)) {
                                    authTokenTemp = auth_token;
                                    userIdTemp = user_id;
                                    jweTokenTemp = jwe_token;
                                    viewController.startTwoFactorAuthenticatorSetupView(qrCode);
                                } else {
                                    try {
                                        tfaAuth = new JSONObject(response).optInt("authentication_status", -1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    if (tfaAuth == 4) {
                                        authTokenTemp = auth_token;
                                        userIdTemp = user_id;
                                        jweTokenTemp = jwe_token;
                                        viewController.startTwoFactorAuthenticatorLogin();
                                    } else {
                                        // auth_token is non-empty in this branch, so initAutoLogin
                                        // stores the tokens rather than logging out.
                                        initAutoLogin(response);
                                        if (!TextUtils.isEmpty(dataController.getPassworHash())) {
                                            loginSuccess();
                                        }
                                        enableBetting();
                                    }
                                }
                            } else {
                                dataController.setPassworHash(auth_token);
                                dataController.setUserID(user_id);
                                dataController.setJweToken(jwe_token);
                                NetworkController.getNetworkController().getActiveStep();
                            }
                        } else {
                            viewController.animationEndWelcomeActivity();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 21:

                    // optString without a fallback returns "" when result is missing, which
                    // matches neither success value.
                    String selfExclusion = new JSONObject(response).optString("result");
                    if (selfExclusion.equals("0") || selfExclusion.equals("OK")) {
                        ViewController.getViewController().setSelfExclusionSuccess();
                        ViewController.getViewController().logoutView();
                    }
                    // continues into the change password handling below

                case 6:
                    try {
                        // A missing auth_token leaves the password unchanged, but the confirm flag
                        // is set to true either way. When reached from id 21, the same reply is
                        // checked for auth_token.
                        String changedAuthToken = new JSONObject(response).optString("auth_token", null);
                        ChangePasswordActivity.sCanConfirm = true;
                        if (changedAuthToken != null) {
                            // The whole reply is passed to the view, and remember me is turned on
                            // before updateUserPassword runs.
                            ViewController.getViewController().notifyChangePassword(response);
                            DataController.getInstance().setRememberMe(true);
                            dataController.updateUserPassword();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 3:
                    try {
                    LogUtils.i(TAG, "PROFILE: " + response);
                    // The first profile reply builds the profile list, and later replies update
                    // the existing list in place. The views below refresh only if parsing
                    // succeeded.
                    Update.BALANCE_SUID = new JSONObject(response).optString("subid", "null");
                    if (DataController.getInstance().getProfileData().getUserProfileGlobal() == null) {
                        DataController.getInstance().getProfileData().setUserProfileGlobalList(responseParser.convertUserProfileGlobal(response));
                    } else {//update
                        responseParser.updateUserProfileGlobal(response, DataController.getInstance().getProfileData().getUserProfileGlobalList());
                    }

                        ViewController.getViewController().setAccountActivityData();
                        ViewController.getViewController().setNavigationDrawerData();
                        ViewController.getViewController().setBetSlipSwipeBalance();
                        ViewController.getViewController().setAccountDetailsData(3);
                        ViewController.getViewController().setInWalletActivity();
                        ViewController.getViewController().startPreferencesActivity(false);

                        NetworkController.getNetworkController().getVideoUrl();
                        // The CMS version is requested only for a signed-in user with no dialog
                        // open and isHaveUKGC set in the config.
                        if (DataController.getInstance().isSignIn() && !DialogUtils.isDialogOpen && DataController.getInstance().getAppConfig().getMain().isHaveUKGC()) {
                            ViewController.getViewController().requestCmsVersion();
                        }

                        // An analytics event with category Profile, action Sign In and value 1 is
                        // sent for every parsed profile reply, including later updates.
                        MyApplication.getDefaultTracker().send(new HitBuilders.EventBuilder()
                                .setCategory("Profile")
                                .setAction("Sign In")
                                .setValue(1)
                                .build());


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 4:
                    LogUtils.i(TAG, "PROFILE SETTINGS: " + response);
                    // With operator integration, a single profile is set instead of a list. An
                    // existing profile list is updated the same way in both modes.
                    if (DataController.getInstance().getProfileData().getUserProfileGlobal() == null) {
                        if (!DataController.getInstance().appConfig.getMain().isOperatorIntegrationEnabled())
                            DataController.getInstance().getProfileData().setUserProfileGlobalList(responseParser.convertUserProfileGlobal(response));
                        else
                            DataController.getInstance().getProfileData().setUserProfileGlobal(responseParser.convertUserProfile(response));
                    } else {//update
                        responseParser.updateUserProfileGlobal(response, DataController.getInstance().getProfileData().getUserProfileGlobalList());
                    }
                    ViewController.getViewController().setAccountDetailsData(4);
                    ViewController.getViewController().setNavigationDrawerData();
                    // The profile is read again after the branch above, so the currency name comes
                    // from the profile just set or updated.
                    NetworkController.getNetworkController().getUserCurrency(DataController.getInstance().getProfileData().getUserProfileGlobal().getCurrencyName());
                    break;

                case 5:
                    try {
                        // The save flag is released before parsing, so it is true again even when
                        // the reply is not JSON.
                        AccountDetailsFragment.sCanSave = true;
                        String result = new JSONObject(response).optString("result", null);
                        if (result != null && !result.isEmpty()) {
                            if (result.equals("0")) {
                                viewController.accountDetailsFragmentShowMessage(R.string.acc_success_msg_edit_profile);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    try {
                        String result = new JSONObject(response).optString("result", null);
                        if ("OK".equals(result)) {
                            // Only "OK" reports registration success; a missing result stays null
                            // and is ignored.
                            viewController.registrationSuccess();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 7:
                    try {
                        viewController.enableResetPasswordButton(true);
                        // A missing or non-numeric result throws JSONException. The reset
                        // button has already been enabled before that line.
                        int result = new JSONObject(response).getInt("result");
                        if (result == 0) {
                            viewController.forgetPasswordActivityShowMessage(R.string.reset_msg_complete, true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 9:
                    try {
                        // A literal "null" in details means there is no history and shows the
                        // error. A missing key gives null, and the whole reply is still converted.
                        String details = new JSONObject(response).optString("details", null);
                        if (details != null && details.equals("null")) {
                            ViewController.getViewController().errorHistory();
                        } else {
                            DataController.getInstance().setHistoryList(responseParser.convertTransactionHistory(response));
                            ViewController.getViewController().drawHistoryList();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 10:
                    try {
                        // Both session replies store sid, or null when it is absent. Id 10 then
                        // requests recaptcha validation.
                        AppData.setSessionId(new JSONObject(response).optString("sid", null));
                        NetworkController.getNetworkController().getValidateRecapcha();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 28:
                    try {
                        // Id 28 also releases every screen flag and refreshes the active view. A
                        // signed-in user starts auto login; for anyone else the welcome animation
                        // ends.
                        AppData.setSessionId(new JSONObject(response).optString("sid", null));
                        enableAllButtons();
                        ViewController.getViewController().updateActiveViewCall();
                        if (DataController.getInstance().isSignIn()) {
                            dataController.initAutoLoginCall();
                        } else ViewController.getViewController().animationEndWelcomeActivity();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 11:
                    DataController.getInstance().setCasinoHistoryList(responseParser.convertTransactionHistory(response));

                    ViewController.getViewController().drawCasinoHistoryList();
                    break;

                case 12:
                    try {
                        // The "-1" fallback keeps a missing result from counting as success.
                        if (new JSONObject(response).optString("result", "-1").equals("0")) {
                            ViewController.getViewController().transferSuccess();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 29:
                    // Signs in without checking the stored password hash, then releases any
                    // blocked bet.
                    loginSuccess();
                    enableBetting();
                    break;

                case 26:
                    // The verify flag is released before the verified message is shown. Id 27
                    // shows the code-sent message and leaves the flag alone.
                    VerifyAccountActivity.sCanVerify = true;
                    viewController.verifyAccountActivityShowMessage(R.string.va_success_msg_verified);
                    break;

                case 27:
                    viewController.verifyAccountActivityShowMessage(R.string.va_success_msg_send_code);
                    break;

                case 24:
                    try {
                        messageReadSuccess(response);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 25:
                    try {
                        messageSendSuccess(response);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 23:
                    // Sent and inbox messages are converted the same way and passed straight to
                    // their views.
                    List<Message> sentMessages = responseParser.convertMessages(response);
                    viewController.iniUserSentMessages(sentMessages);
                    break;

                case 22:
                    List<Message> inboxMessages = responseParser.convertMessages(response);
                    viewController.initUserInboxMessages(inboxMessages);
                    break;
                case 20:

                    // A missing result gives "", which takes the second branch.
                    String depositLimitResult = new JSONObject(response).optString("result");
                    if (depositLimitResult.equals("0") || depositLimitResult.equals("OK")) {
                        ViewController.getViewController().setDepositLimitSuccess(false);
                    } else {

                        ViewController.getViewController().setDepositLimitSuccess(true);
                    }
                    break;

                case 19:
                    System.out.println("DEPOSIT_LIMITS_RID=" + response);
                    // Deposit limits are stored in DataController before the view reads them.
                    DataController.getInstance().setDepositLimits(responseParser.convertDepositLimits(response));
                    ViewController.getViewController().setDepositLimits();
                    break;

                case 13:
                    // Id 13 only drops the profile subscription.
                    NetworkController.getNetworkController().unsubscribeProfile();
                    break;

                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets each screen's static flag to true and enables the reset password button. The bet block
     * is cleared here only for a user who is not signed in; for a signed-in user it stays until
     * enableBetting handles it.
     */
    private void enableAllButtons() {
        RegistrationActivity.sCanRegister = true;
        NewMessagesActivity.sCanSendMessage = true;
        WelcomeViewActivity.sCanSignIn = true;
        AccountDetailsFragment.sCanSave = true;
        ChangePasswordActivity.sCanConfirm = true;
        VerifyAccountActivity.sCanVerify = true;
        ViewController.getViewController().enableResetPasswordButton(true);
        if (!DataController.getInstance().isSignIn()) {
            BetSlipController.sIsBetBlocked = false;
        }
    }

    /**
     * Does nothing when no bet is blocked. Otherwise a signed-in user gets a "Bet state unknown"
     * event logged with the user id and a dialog, and the block is then cleared in both cases.
     */
    private void enableBetting() {
        if (BetSlipController.sIsBetBlocked) {
            if (DataController.getInstance().isSignIn()) {
                Answers.getInstance().logCustom(new CustomEvent("Bet state unknown")
                        .putCustomAttribute("User Id", DataController.getInstance().getUserID()));
                ViewController.getViewController().showBetStatusUnkonwnDialog();
            }
            BetSlipController.sIsBetBlocked = false;
        }
    }

    /**
     * Reads the three tokens from the reply. A non-empty auth_token stores all three, even when
     * jwe_token or user_id is null.
     */
    private void initAutoLogin(String response) {
        String jwe_token = "";
        String auth_token = "";
        String user_id = "";
        try {
            jwe_token = new JSONObject(response).optString("jwe_token", null);
            auth_token = new JSONObject(response).optString("auth_token", null);
            user_id = new JSONObject(response).optString("user_id", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(auth_token)) {
            dataController.setPassworHash(auth_token);
            dataController.setUserID(user_id);
            dataController.setJweToken(jwe_token);
        } else {
            // An empty or missing auth_token leaves the stored tokens untouched and runs
            // initLogOutFirstTime instead.
            dataController.initLogOutFirstTime();
        }
    }

    /**
     * Marks the user signed in first, then updates the stored password, clears the login fields,
     * ends the welcome animation, fetches the profile and refreshes the views. Bet shops and
     * notifications follow only when their config flags are on. Video providers are always
     * requested, and a non-empty EMAIL_AUTOLOGIN sends the user to the deposit screen.
     */
    public void loginSuccess() {
        dataController.setSignIn(true);
        dataController.updateUserPassword();
        viewController.setUserNamePasswordEmpty();
        viewController.animationEndWelcomeActivity();
        DataController.getInstance().getUserProfileFromNetworkController();
        viewController.notifyViewUpdate();
        viewController.setNavigationDrawerSigningView();
        if (DataController.getInstance().getAppConfig().getMain().isHaveWithdrawFromBranches())
            NetworkController.getNetworkController().getBetShops();
        if (DataController.getInstance().getAppConfig().getMain().isPushNotificationsEnabled())
            DataController.getInstance().sendCallForNotification();
        NetworkController.getNetworkController().getAvailableVideoProviders();
        if (!RegistrationActivity.EMAIL_AUTOLOGIN.equals("")) {
            viewController.goToDepositActivity();
        }
    }
}
