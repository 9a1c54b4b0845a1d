/*
 * Reports whether mobile data is in use. isCellular asks NetworkUtils now. watch seeds
 * NetworkUtils.cellularConnected and then keeps it current from the default network's callbacks,
 * so readers of that field see changes without polling. The watch runs once per process and is
 * never removed.
 */
package com.netease.ps.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Whether the phone is on a cellular network: now (isCellular), and as a watch (watch) that keeps
 * NetworkUtils.cellularConnected up to date.
 */
public class ConnectivityUtils extends NetworkUtils {
    /**
     * Set on the first successful watch; later calls return early and register nothing more.
     */
    private static boolean watching;

    public static boolean isCellular(Context context) {
        return isMobileDataAvailable(context);
    }

    public static synchronized void watch(Context context) {
        // The application context is used, so the callback never holds an activity.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (watching || cm == null) return;
        watching = true;
        // The field is seeded before registering, so it is right even before the first callback
        // comes.
        cellularConnected = isCellular(context);
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                // Follows the default network: switching from mobile data to Wi-Fi makes it false.
                cellularConnected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            }

            @Override
            public void onLost(Network network) {
                // Losing the default network counts as no cellular connection.
                cellularConnected = false;
            }
        });
    }
}
