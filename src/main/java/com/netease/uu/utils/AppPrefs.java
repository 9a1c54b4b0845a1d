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

    // Display counters of the marquee banners (model.Marquee writes them under these keys).

    /** Today as {year, day of the year}: the part of the daily counters' keys that changes at midnight. */
    public static int[] getToday() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        return new int[]{calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.DAY_OF_YEAR)};
    }

    private static int getDailyCount(String prefix, String id) {
        int[] day = getToday();
        return preferences.getInt(String.format(java.util.Locale.getDefault(), prefix + "_%s_%d_%d", id, day[0], day[1]), 0);
    }

    public static int getDailyCloseTimes(String id) {
        return getDailyCount("marquee_daily_close_time", id);
    }

    public static int getCloseTimes(String id) {
        return preferences.getInt(String.format(java.util.Locale.getDefault(), "marquee_close_time_%s", id), 0);
    }

    public static int getDailyDisplayTimes(String id) {
        return getDailyCount("marquee_display_time", id);
    }

    public static int getDailyViewContentTimes(String id) {
        return getDailyCount("marquee_view_daily_content_time", id);
    }

    public static int getViewContentTimes(String id) {
        return preferences.getInt(String.format(java.util.Locale.getDefault(), "marquee_view_content_time_%s", id), 0);
    }

    // The boost's settings.

    /** The server's fixed addresses of its own domains (setup): traffic to them is never boosted. */
    public static java.util.List<com.netease.uu.model.DomainIPMap> getDomainIPMaps() {
        SetupResponse setup = getSetupResponse();
        return setup == null || setup.domainIPMaps == null ? new java.util.ArrayList<>() : setup.domainIPMaps;
    }

    /** Double assurance (Wi-Fi plus cellular) as the user set it; off until set. */
    public static boolean isDoubleAssuranceEnabled() {
        return preferences.getBoolean("double_assurance_enabled", false);
    }

    public static void setDoubleAssuranceEnabled(boolean enabled) {
        preferences.edit().putBoolean("double_assurance_enabled", enabled).apply();
    }

    /** Double assurance turned on for everyone by the server (setup's enable_dual_channel). */
    public static boolean isDoubleAssuranceForced() {
        SetupResponse setup = getSetupResponse();
        return setup != null && setup.defaultDualChannelEnable;
    }

    /** Whether the U-Zone translation of the package is on. */
    public static void setTranslateEnabled(String packageName, boolean enabled) {
        preferences.edit().putBoolean("translate_enabled_" + packageName, enabled).apply();
    }

    /** The periodic check for game updates; on until the user turns it off. */
    public static boolean isGameUpgradeCheckEnabled() {
        return preferences.getBoolean("game_upgrade_check_enabled", true);
    }

    /** The marquee last shown, so that showing it again is not counted twice. */
    public static String getLastMarqueeId() {
        return preferences.getString("last_marquee_id", null);
    }

    public static void setLastMarqueeId(String id) {
        preferences.edit().putString("last_marquee_id", id).apply();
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

    /**
     * When list videos start by themselves: 0 on Wi-Fi only, 1 always, 2 never.
     */
    public static int getVideoAutoPlayOption() {
        int option = preferences.getInt("video_auto_play_option", 0);
        return option >= 0 && option <= 2 ? option : 0;
    }

    public static void setVideoAutoPlayOption(int option) {
        preferences.edit().putInt("video_auto_play_option", option).apply();
    }

    /**
     * Whether the user has allowed videos to play on mobile data.
     */
    public static boolean isAutoPlayOnMobileEnabled() {
        return preferences.getBoolean("video_play_on_mobile", false);
    }

    public static void setAutoPlayOnMobileEnabled(boolean enabled) {
        preferences.edit().putBoolean("video_play_on_mobile", enabled).apply();
    }

    public static boolean isMobileAutoPlayEnabled() {
        return isAutoPlayOnMobileEnabled();
    }
}
