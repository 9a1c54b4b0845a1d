/*
 * Persists the server's switch as one boolean under a fixed key.
 */
package common.kit.app.sdk.tracking;

import com.netease.uu.utils.AppPrefs;

/**
 * AppsFlyer (install attribution, an outside ad-tracking service that this build does not carry):
 * the server's switch for it is kept in the settings ("appsflyer_enabled").
 */
public class AppsFlyerHelper {

    /**
     * apply writes to disk in the background; the in-memory value updates at once, and a later
     * call overwrites it.
     */
    public static void setEnabled(boolean enabled) {
        AppPrefs.getPreferences().edit().putBoolean("appsflyer_enabled", enabled).apply();
    }
}
