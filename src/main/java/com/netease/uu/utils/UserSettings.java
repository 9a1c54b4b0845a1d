/*
 * Adds to AppPrefs a few single-purpose values: an update-prompt counter per offered version and
 * the time of the last config fetch. It also keeps per-game consent to downloads over mobile data,
 * the store-channel test, and three date markers for the my-games red points. All of them live in
 * the preferences that getPreferences() returns, written with apply() and read with defaults when
 * absent.
 */
package com.netease.uu.utils;

import com.netease.uu.event.CheckVersionResult;

/**
 * AppPrefs under the name that the older game list, boost and update screens call: one store of
 * the app's settings, with the members that only these callers use.
 */
public class UserSettings extends AppPrefs {

    /** How often the update to result's version was offered by itself (the update prompt). */
    public static int getPromptCount(CheckVersionResult result) {
        // Keyed by the offered version, so a newer release counts from 0 again; for example,
        // version 230 uses the key "version_update_prompt_230".
        return getPreferences().getInt("version_update_prompt_" + result.currentVersion, 0);
    }

    public static void setPromptCount(CheckVersionResult result, int count) {
        getPreferences().edit().putInt("version_update_prompt_" + result.currentVersion, count).apply();
    }

    /** When the my-games screen last asked for the app's config; -1 never. */
    public static long getLastAppConfigFetchTime() {
        return getPreferences().getLong("last_app_config_fetch_time", -1);
    }

    public static void setLastAppConfigFetchTime(long time) {
        getPreferences().edit().putLong("last_app_config_fetch_time", time).apply();
    }

    /** The user agreed to download this game over mobile data. */
    public static void allowMobileDownload(String gid) {
        // Consent is only ever set to true here; nothing in this class withdraws it.
        getPreferences().edit().putBoolean("mobile_download_allowed_" + gid, true).apply();
    }

    public static boolean isMobileDownloadAllowed(String gid) {
        // Defaults to false for games the user never agreed to.
        return getPreferences().getBoolean("mobile_download_allowed_" + gid, false);
    }

    /** A store's build: what it doesn't download is had from the store. */
    public static boolean isSpecialChannel() {
        // Any channel other than "official", a null channel included, counts as a store build.
        return !"official".equals(getChannel());
    }

    /**
     * The red points of the my-games screen's icons: each key holds the day (yyyy-MM-dd) from which
     * the user has seen that part, set to today the first time; the server tells of newer items.
     */
    public static String getLastNoticeId() {
        return getPreferences().getString("last_notice_id", null);
    }

    public static void initLastNoticeId() {
        initToday("last_notice_id");
    }

    public static String getLastPreviewGameId() {
        return getPreferences().getString("last_preview_game_id", null);
    }

    public static void initLastPreviewGameId() {
        initToday("last_preview_game_id");
    }

    public static String getLastAllGameId() {
        return getPreferences().getString("last_all_game_id", null);
    }

    public static void initLastAllGameId() {
        initToday("last_all_game_id");
    }

    private static void initToday(String key) {
        // Locale.ROOT keeps the format stable whatever the device language; the date is taken in
        // the device's time zone.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date());
        // Overwrites any earlier value, so calling an init method again moves that marker to
        // today.
        getPreferences().edit().putString(key, today).apply();
    }
}
