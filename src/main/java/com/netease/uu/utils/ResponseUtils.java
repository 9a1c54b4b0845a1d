/*
 * Each check tolerates null: a null response is neither valid nor an upgrade demand, so callers
 * need no null test of their own.
 */
package com.netease.uu.utils;

import com.netease.uu.model.response.UUNetworkResponse;

/**
 * Checks on the replies of the app's server.
 */
public class ResponseUtils {

    /**
     * A reply that arrived and passed its own check.
     */
    public static boolean isValid(UUNetworkResponse response) {
        return response != null && response.isValid();
    }

    /**
     * The server refuses this version of the app until it is updated.
     */
    public static boolean isUpgradeRequired(UUNetworkResponse response) {
        // Calling equals on the constant keeps a null status false instead of throwing.
        return response != null && UUNetworkResponse.Status.UPGRADE_NEEDED.equals(response.status);
    }

    /**
     * A failure that does not stop the screen that made the request: the server asks for an app
     * update, and the screen goes on (boot enters the main screen) instead of showing its error.
     */
    public static boolean isHandled(UUNetworkResponse failure) {
        // Upgrade-required is the only failure treated as handled; every other status returns
        // false.
        return isUpgradeRequired(failure);
    }
}
