/*
 * Typed getters and setters over AppPrefs' shared preferences for the overlay, the settings
 * screen, the boost page and one-time tips; every writer uses apply, and several methods are other
 * names that read or write the same key as another. Defaults differ per key, so an unset key reads
 * as the default each getter passes.
 */
package com.netease.uu.utils;

import com.netease.uu.model.BaikeUrls;
import com.netease.uu.model.response.ConfigResponse;

/**
 * AppPrefs as the screens name it when they read the app's settings, with the settings of the
 * floating overlay that each screen may show when it comes to the front.
 */
public class PackageSettings extends AppPrefs {

    public static boolean isOverlayEnabled() {
        return getPreferences().getBoolean("overlay_enabled", false);
    }

    public static void setOverlayEnabled(boolean enabled) {
        // Stored as given, whatever the overlay permission is.
        getPreferences().edit().putBoolean("overlay_enabled", enabled).apply();
    }

    /**
     * This class has no setter for this key; while it is unset it reads false.
     */
    public static boolean isOverlayAutoShow() {
        return getPreferences().getBoolean("overlay_auto_show", false);
    }

    public static boolean isOverlayShowing() {
        return getPreferences().getBoolean("overlay_showing", false);
    }

    /**
     * Stores whatever it gets; OverlayHelper.setShowing is the path that applies the permission
     * check first.
     */
    public static void setOverlayShowing(boolean showing) {
        getPreferences().edit().putBoolean("overlay_showing", showing).apply();
    }

    /**
     * Whether the screens log what the user does in them (the search's keystrokes and clicks).
     */
    public static boolean isLogEnabled() {
        // Defaults to true, so logging runs until the key is stored as false.
        return getPreferences().getBoolean("behaviour_log_enabled", true);
    }

    // ---- The settings screen (SettingActivity) ----

    /** Start the game by itself once its boost is ready; on until the user turns it off. */
    public static boolean isAutoLaunchEnabled() {
        return getPreferences().getBoolean("auto_launch_enabled", true);
    }

    public static void setAutoLaunchEnabled(boolean enabled) {
        getPreferences().edit().putBoolean("auto_launch_enabled", enabled).apply();
    }

    /** The help pages' links from the setup reply (getBaikeUrls), or null. */
    public static BaikeUrls getLinks() {
        return getBaikeUrls();
    }

    /** The user turned double assurance off by hand (the boost then no longer turns it on). */
    public static void setDoubleAssuranceClosedManually(boolean closed) {
        getPreferences().edit().putBoolean("double_assurance_disabled_by_user", closed).apply();
    }

    /** Double assurance uses mobile data: true until the user has agreed to that once. */
    public static boolean needMobileDataAuth() {
        // The stored key records agreement, so this getter and setNeedMobileDataAuth both invert
        // it: setNeedMobileDataAuth(false) stores true, and needMobileDataAuth then returns false.
        return !getPreferences().getBoolean("double_assurance_authorized", false);
    }

    public static void setNeedMobileDataAuth(boolean need) {
        getPreferences().edit().putBoolean("double_assurance_authorized", !need).apply();
    }

    /** Boost over a second Wi-Fi as well (dual Wi-Fi); off until set. */
    public static boolean isDeputyWifiEnabled() {
        return getPreferences().getBoolean("deputy_wifi_enabled", false);
    }

    public static void setDeputyWifiEnabled(boolean enabled) {
        getPreferences().edit().putBoolean("deputy_wifi_enabled", enabled).apply();
    }

    /** Game recommendations from the user's own games; on until the user turns it off. */
    public static boolean isPersonalizedRecommendEnabled() {
        return getPreferences().getBoolean("personalized_recommend_enabled", true);
    }

    public static void setPersonalizedRecommendEnabled(boolean enabled) {
        getPreferences().edit().putBoolean("personalized_recommend_enabled", enabled).apply();
    }

    /** The video autoplay row: every build plays videos in its lists. */
    public static boolean showVideoPlayOptions() {
        return true;
    }

    /** The app checks for its own updates, except the store build, which the store updates. */
    public static boolean isVersionCheckSupported() {
        return !BuildVariant.isRestricted();
    }

    /**
     * Returns getConfig as is, with no null check.
     */
    public static ConfigResponse getConfigResponse() {
        return getConfig();
    }

    // The boost page's settings.

    /** The speed test's scoring config from the server's config; null before it came. */
    public static com.netease.uu.model.Config getBoostConfig() {
        com.netease.uu.model.response.ConfigResponse config = getConfig();
        // A missing config gives null rather than throwing, so callers must handle null.
        return config == null ? null : config.config;
    }

    /** Launch the game by itself once boosted (the settings' auto-launch). */
    public static boolean isAutoBoost() {
        // Reads the same key as isAutoLaunchEnabled, so both switches move together.
        return isAutoLaunchEnabled();
    }

    /** How often the shortcut permission prompt was shown (at most twice). */
    public static int getShortcutPromptCount() {
        return getPreferences().getInt("shortcut_prompt_count", 0);
    }

    public static void setShortcutPromptCount(int count) {
        // No cap is applied here; the count is stored exactly as given.
        getPreferences().edit().putInt("shortcut_prompt_count", count).apply();
    }

    public static void setPackageUsageNoMorePrompt() {
        // Only ever writes true; this class has no getter or reset for the key.
        getPreferences().edit().putBoolean("package_usage_no_more_prompt", true).apply();
    }

    /** The user turned double assurance off by hand: the suggestion is offered once, not twice. */
    public static boolean isSingleChannelPreferred() {
        // Reads "double_assurance_disabled_by_user", the key that setDoubleAssuranceClosedManually
        // writes.
        return getPreferences().getBoolean("double_assurance_disabled_by_user", false);
    }

    /** How often the boost page suggested double assurance after an unstable speed test. */
    public static int getDualChannelCount() {
        return getPreferences().getInt("dual_channel_tip_count", 0);
    }

    public static void markDualAssuranceTipShown() {
        // A read-then-write increment: each call adds one to the stored count, so 0 becomes 1 and
        // isDualChannelTipShown turns true after the first call.
        getPreferences().edit().putInt("dual_channel_tip_count", getDualChannelCount() + 1).apply();
    }

    public static boolean isDualChannelTipShown() {
        return getDualChannelCount() > 0;
    }

    public static boolean isDualChannelOn() {
        // Delegates to AppPrefs' isDualChannelEnabled; setDualChannelOn and
        // setDualAssuranceEnabled both write through setDoubleAssuranceEnabled.
        return isDualChannelEnabled();
    }

    public static void setDualChannelOn(boolean on) {
        setDoubleAssuranceEnabled(on);
    }

    public static void setDualAssuranceEnabled(boolean enabled) {
        setDoubleAssuranceEnabled(enabled);
    }

    public static void setDualAssuranceAsked(boolean asked) {
        // Stores the flag as given; nothing in this class reads it.
        getPreferences().edit().putBoolean("double_assurance_asked", asked).apply();
    }

    /** A debug switch: double assurance flips on and off every so many seconds; 0 is off. */
    public static int getDualChannelIntervalSeconds() {
        return getPreferences().getInt("dual_channel_switch_interval", 0);
    }

    /** Whether the boost page follows its game's record live (the navigation icon). */
    public static boolean isGameLiveDataEnabled() {
        // On by default, and stays on until the key is stored as false.
        return getPreferences().getBoolean("game_live_data_enabled", true);
    }

    /** Log every node of the speed test, not only the picked ones. */
    public static boolean isFullTestEnabled() {
        // Defaults to false, so only the picked nodes are logged until it is set.
        return getPreferences().getBoolean("full_speed_test_log", false);
    }

    /**
     * Each tooltip flag only moves one way here: the mark methods only ever store true.
     */
    public static boolean isShortcutTooltipShown() {
        return getPreferences().getBoolean("shortcut_tooltip_shown", false);
    }

    public static void markShortcutTooltipShown() {
        getPreferences().edit().putBoolean("shortcut_tooltip_shown", true).apply();
    }

    public static boolean isMergeTooltipShown() {
        return getPreferences().getBoolean("merge_tooltip_shown", false);
    }

    public static void markMergeTooltipShown() {
        getPreferences().edit().putBoolean("merge_tooltip_shown", true).apply();
    }

    /** The gid of the area the user picked for a merge game (the picker's choice); null when none. */
    public static String getSelectedAreaGameId(com.netease.uu.model.Game mergeGame) {
        // The picker's choice is kept as a local id from getAreaForGame and converted with
        // Game.toGid; when nothing is stored, null comes back without calling toGid.
        String localId = getAreaForGame(mergeGame);
        return localId == null ? null : com.netease.uu.model.Game.toGid(localId);
    }

    public static void setMergeGameSelected(com.netease.uu.model.Game mergeGame, com.netease.uu.model.Game areaGame) {
        saveSelectedSubGame(mergeGame, areaGame);
    }

    /** Google Play's last use that the user already cleared its data after. */
    public static long getGooglePlayClearTime() {
        // Defaults to 0 when nothing has been stored.
        return getPreferences().getLong("google_play_clear_time", 0);
    }

    public static void setGooglePlayClearTime(long time) {
        getPreferences().edit().putLong("google_play_clear_time", time).apply();
    }

    public static void setLastBoostedGid(String gid) {
        // SharedPreferences treats putString with null as removing the key, so a null id clears
        // it.
        getPreferences().edit().putString("last_boosted_gid", gid).apply();
    }

    public static void setLastBoostedAcc(String accId) {
        getPreferences().edit().putString("last_boosted_acc", accId).apply();
    }

    /** The user agreed to boost over mobile data. */
    public static boolean isMobileNetworkAllowed() {
        // Only ever turns on: setCarryOnMobileNetwork stores true, and nothing in this class
        // clears it.
        return getPreferences().getBoolean("carry_on_mobile_network", false);
    }

    public static void setCarryOnMobileNetwork() {
        getPreferences().edit().putBoolean("carry_on_mobile_network", true).apply();
    }

    /** The network stack of the last boost's config ("system" or "netguard"). */
    public static void setNetworkStack(String stack) {
        // Stored as given; this class has no getter for it.
        getPreferences().edit().putString("network_stack", stack).apply();
    }

    /**
     * The signed-in user's title as comments show it (AppPrefs.getCommentUserState).
     */
    public static com.netease.uu.model.UserTitle getUserExtra() {
        return getCommentUserState();
    }
}
