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
        getPreferences().edit().putBoolean("overlay_enabled", enabled).apply();
    }

    public static boolean isOverlayAutoShow() {
        return getPreferences().getBoolean("overlay_auto_show", false);
    }

    public static boolean isOverlayShowing() {
        return getPreferences().getBoolean("overlay_showing", false);
    }

    public static void setOverlayShowing(boolean showing) {
        getPreferences().edit().putBoolean("overlay_showing", showing).apply();
    }

    /**
     * Whether the screens log what the user does in them (the search's keystrokes and clicks).
     */
    public static boolean isLogEnabled() {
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

    public static ConfigResponse getConfigResponse() {
        return getConfig();
    }

    /**
     * The signed-in user's title as comments show it (AppPrefs.getCommentUserState).
     */
    public static com.netease.uu.model.UserTitle getUserExtra() {
        return getCommentUserState();
    }
}
