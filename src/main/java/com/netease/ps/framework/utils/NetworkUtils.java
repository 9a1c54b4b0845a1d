/*
 * Answers questions about the device's connection by asking ConnectivityManager afresh on every
 * call, with nothing cached. activeNetwork is the one place the active NetworkInfo is fetched, and
 * the availability, Wi-Fi, mobile and type checks all read it, so they agree with each other at
 * the moment of the call. The many methods that give the same result only forward to
 * isNetworkAvailable or isWifi. Beside these sit a Volley error classifier, an intent to the Wi-Fi
 * settings and the name of the current Wi-Fi.
 */
package com.netease.ps.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.netease.uu.utils.AppContext;

/**
 * The device's current network, read from ConnectivityManager. The calls without a context use
 * the application's.
 */
public class NetworkUtils {

    /** Whether a cellular network is up (ConnectivityUtils.watch keeps it; false until watched). */
    public static volatile boolean cellularConnected;

    /**
     * Null when the connectivity service is missing or no network is active; every caller treats
     * null as not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is still connecting counts as unavailable, since isConnected
        // must hold.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only the active network's type is tested, so with Wi-Fi joined but mobile chosen as the
        // active network this is false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi() {
        return isWifi(AppContext.getContext());
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    public static boolean isWifiConnected() {
        return isWifi(AppContext.getContext());
    }

    /**
     * True while the active network is a mobile (cellular) one.
     */
    public static boolean isMobileDataAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Whether mobile data is switched on, connected or not.
     */
    public static boolean isCellularEnabled(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // A missing TelephonyManager answers false without reaching the fallback.
            return tm != null && tm.isDataEnabled();
        } catch (SecurityException e) {
            // Without the right to read the data switch, this falls back to whether the active
            // network is a connected mobile one, which is false when mobile data is on but Wi-Fi
            // is in use.
            return isMobileDataAvailable(context);
        }
    }

    /**
     * "wifi", "mobile", "ethernet", "other", or "none" without a connection.
     */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork(AppContext.getContext());
        // Absent and disconnected networks both report "none"; a connected type not listed below,
        // such as Bluetooth or VPN, falls to "other".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return "other";
        }
    }

    /**
     * A request failed for want of a network (no connection or a timeout), not by the server's
     * answer.
     */
    public static boolean isNetworkError(VolleyError error) {
        // Volley's NoConnectionError is a NetworkError, so it counts too; a ServerError or
        // AuthFailureError means the server answered, and gives false.
        return error instanceof NetworkError || error instanceof TimeoutError;
    }

    public static void openWifiSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // NEW_TASK lets a context that is not an activity, such as the application's, start the
        // settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The connected Wi-Fi's name without quotes, or null when it is unknown.
     */
    public static String getWifiSsid(Context context) {
        // The WifiManager comes from the application context, whatever context the caller passes.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // Compares with the WifiManager.UNKNOWN_SSID placeholder, which the system reports when it
        // will not give the name.
        if (info == null || info.getSSID() == null || info.getSSID().equals(WifiManager.UNKNOWN_SSID)) {
            return null;
        }
        // The system wraps a readable name in double quotes, and every quote is removed, so "Home"
        // in quotes becomes Home.
        return info.getSSID().replace("\"", "");
    }
}
