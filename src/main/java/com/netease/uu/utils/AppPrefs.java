package com.netease.uu.utils;

import android.content.SharedPreferences;

import com.netease.uu.model.Game;
import com.netease.uu.model.response.SetupResponse;

import we.GsonHelper;

/**
 * The app's settings and state that last across starts, kept in the default SharedPreferences.
 */
public class AppPrefs {

    /**
     * Set by UUApplication when the process starts.
     */
    public static SharedPreferences preferences;

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static SharedPreferences getPrefs() {
        return preferences;
    }

    public static SharedPreferences prefs() {
        return preferences;
    }

    /**
     * True once the user agreed to the user agreement shown at the first start.
     */
    public static boolean isUserAgreementAccepted() {
        return preferences.getBoolean("have_displayed_agreement_when_launch_0", false);
    }

    public static void acceptUserAgreement() {
        preferences.edit().putBoolean("have_displayed_agreement_when_launch_0", true).apply();
    }

    /**
     * The session of the device login, which requests carry; null before the first login.
     */
    public static String getSessionId() {
        return preferences.getString("session_id", null);
    }

    public static void setSessionId(String sessionId) {
        preferences.edit().putString("session_id", sessionId).apply();
    }

    /**
     * The last valid setup from the server, or null.
     */
    public static SetupResponse getSetupResponse() {
        String json = preferences.getString("setup_response", null);
        return json == null ? null : new GsonHelper().fromJson(json, SetupResponse.class);
    }

    public static void saveSetupResponse(SetupResponse response) {
        preferences.edit().putString("setup_response", new GsonHelper().toJson(response)).apply();
    }

    /**
     * The gid of the area game that the user picked for this merge game, or null before a pick.
     */
    public static String getAreaForGame(Game mergeGame) {
        return preferences.getString("merge_game_area_" + mergeGame.gid, null);
    }
}
