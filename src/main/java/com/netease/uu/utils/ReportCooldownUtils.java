package com.netease.uu.utils;

/**
 * Stored settings of the app's local services: the first port the local HTTP proxy tries
 * (ProxyService takes the first free one from it).
 */
public final class ReportCooldownUtils {
    public static final int DEFAULT_PROXY_START_PORT = 10800;

    private ReportCooldownUtils() {
    }

    public static int getProxyStartPort() {
        return AppPrefs.getPreferences().getInt("proxy_start_port", DEFAULT_PROXY_START_PORT);
    }
}
