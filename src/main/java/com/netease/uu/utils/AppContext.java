package com.netease.uu.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The application's context for code that has no context of its own, and the resource look-ups
 * made through it.
 */
public class AppContext {

    /**
     * Set by UUApplication when the process starts.
     */
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return getContext();
    }

    public static PackageManager getPackageManager() {
        return getContext().getPackageManager();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static float getDimension(int resId) {
        return getContext().getResources().getDimension(resId);
    }

    public static float dimen(int resId) {
        return getDimension(resId);
    }

    public static int dimenPixelSize(int resId) {
        return getContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * Verbose logging is on in debuggable builds only.
     */
    public static boolean isLogEnabled() {
        return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The kind of network the phone is on (NetworkTypeUtils: 1 Wi-Fi, 2 cellular, 3 Ethernet, 0 none). */
    public static int getNetworkType() {
        return NetworkTypeUtils.getNetworkType(getContext());
    }

    /** An IPv4 address written as IPv6 (::ffff:a.b.c.d) as the IPv4 address; others unchanged. */
    public static java.net.InetAddress convertAddress(java.net.InetAddress address) {
        byte[] bytes = address.getAddress();
        if (bytes.length == 16) {
            boolean mapped = bytes[10] == (byte) 0xff && bytes[11] == (byte) 0xff;
            for (int i = 0; i < 10 && mapped; i++) {
                mapped = bytes[i] == 0;
            }
            if (mapped) {
                try {
                    return java.net.InetAddress.getByAddress(java.util.Arrays.copyOfRange(bytes, 12, 16));
                } catch (java.net.UnknownHostException e) {
                    return address;
                }
            }
        }
        return address;
    }

    /**
     * Makes sure that the application's context is known before code without a context of its own
     * uses it (the running application's, when the start has not set it yet).
     */
    public static void prepare() {
        if (context == null && com.netease.uu.core.UUApplication.getInstance() != null) {
            context = com.netease.uu.core.UUApplication.getInstance();
        }
    }
}
