/*
 * One check asks the platform's WifiManager, and the other reads the stored push switch from
 * AppPrefs.
 */
package com.netease.uu.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * Which optional features this device and the server's config offer.
 */
public class FeatureUtils {

    /**
     * Dual Wi-Fi: the device can stay on a second Wi-Fi for internet while on the first (Android
     * 13's multi-internet station concurrency).
     */
    public static boolean isDeputyWifiSupported() {
        // The multi-internet query exists only from API 33 (TIRAMISU), so older devices answer
        // false without calling it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false;
        }
        WifiManager wifi = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            // A missing Wi-Fi service or a runtime error from the query both read as unsupported.
            return wifi != null && wifi.isStaConcurrencyForMultiInternetSupported();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The push switch is hidden while the server's config offers no push on Android. */
    public static boolean isPushHidden() {
        return !AppPrefs.isPushAllowed();
    }
}
