package com.netease.uu.utils;

import android.content.SharedPreferences;

import com.netease.uu.model.Game;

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
     * The gid of the area game that the user picked for this merge game, or null before a pick.
     */
    public static String getAreaForGame(Game mergeGame) {
        return preferences.getString("merge_game_area_" + mergeGame.gid, null);
    }
}
