package com.netease.uu.utils;

import android.content.SharedPreferences;

import com.netease.uu.model.Game;
import com.netease.uu.model.UserTitle;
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

    /**
     * The title that the user shows beside their name in comments, or null when none is chosen.
     */
    public static UserTitle getCommentUserState() {
        String json = preferences.getString("comment_user_title", null);
        return json == null ? null : new GsonHelper().fromJson(json, UserTitle.class);
    }

    // The game catalogue (discover, all games, search, asking for a game).

    /**
     * Whether tapping the games tab again refreshes the discover feed when it is not at its top.
     */
    public static boolean shouldAutoRefreshDiscover() {
        return preferences.getBoolean("discover_auto_refresh", true);
    }

    public static void clearAllGameRedPoint() {
        preferences.edit().putBoolean("all_game_red_point", false).apply();
    }

    public static void clearPreviewRedPoint() {
        preferences.edit().putBoolean("preview_game_red_point", false).apply();
    }

    public static boolean shouldLogAddGameClick() {
        return preferences.getBoolean("log_add_game_click", true);
    }

    public static boolean isGameIconClickLogEnabled() {
        return preferences.getBoolean("log_game_icon_click", true);
    }

    /**
     * Game rows as cards that open the game's detail page when tapped.
     */
    public static boolean isCardStyleEnabled() {
        return preferences.getBoolean("game_card_style", true);
    }

    /**
     * Whether game buttons offer the download of the game (else they lead to where it can be
     * had), and whether they may lead to another store.
     */
    public static boolean isShowDownload() {
        return preferences.getBoolean("show_download", true);
    }

    public static boolean isAllowRedirect() {
        return preferences.getBoolean("allow_redirect", false);
    }

    public static boolean isPushEnabled() {
        return preferences.getBoolean("push_enabled", false);
    }

    public static boolean isFeedbackNotificationDialogShown() {
        return preferences.getBoolean("feedback_notification_dialog_shown", false);
    }

    public static void setFeedbackNotificationDialogShown() {
        preferences.edit().putBoolean("feedback_notification_dialog_shown", true).apply();
    }

    /**
     * Records that the user has just asked for a missing game (the next ask waits for the
     * cool-down).
     */
    public static void markGamePosted() {
        preferences.edit().putLong("game_posted_time", System.currentTimeMillis()).apply();
    }

    /**
     * When the user last asked for a missing game (epoch ms), 0 if never.
     */
    public static long getGamePostedTime() {
        return preferences.getLong("game_posted_time", 0);
    }
}
