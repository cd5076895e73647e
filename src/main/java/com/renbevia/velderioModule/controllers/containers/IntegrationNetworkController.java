/*
 * Lazily built single instance that turns operator sign-in data into a "restore_login" request and
 * hands it to NetworkController.
 */
package com.renbevia.velderioModule.controllers.containers;

import com.renbevia.velderioModule.controllers.NetworkController;

import org.json.JSONException;
import org.json.JSONObject;

/** Operator-integration requests, sent through NetworkController. */
public class IntegrationNetworkController {
    private static IntegrationNetworkController integrationNetworkController;

    /**
     * Created on the first call and reused afterwards; nothing resets it.
     */
    public static IntegrationNetworkController getNetworkController() {
        if (integrationNetworkController == null) {
            integrationNetworkController = new IntegrationNetworkController();
        }
        return integrationNetworkController;
    }

    /** Signs in again with the operator's tokens; the reply comes back under rid. */
    public void restoreLogin(String jweToken, String authToken, String userId, int rid) {
        try {
            JSONObject params = new JSONObject().put("jwe_token", jweToken).put("auth_token", authToken).put("user_id", userId);
            NetworkController.getNetworkController().sendRequest("restore_login", params, String.valueOf(rid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
