/*
 * Maps the active network's transport onto the constants below, checking Wi-Fi, then cellular,
 * then Ethernet; a missing manager or missing capabilities yields NONE.
 */
package com.netease.uu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * The kind of network the phone is on: 1 Wi-Fi, 2 cellular, 3 Ethernet, 0 none or other. The same
 * numbers key a boost node's operator addresses (Acc.getAccIp).
 */
public final class NetworkTypeUtils {
    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int CELLULAR = 2;
    public static final int ETHERNET = 3;

    private NetworkTypeUtils() {
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return NONE;
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) return NONE;
        // Order decides ties: a network that reports both Wi-Fi and cellular transports is
        // reported as WIFI.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return WIFI;
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return CELLULAR;
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return ETHERNET;
        // Any other transport, such as Bluetooth, also counts as NONE.
        return NONE;
    }
}
