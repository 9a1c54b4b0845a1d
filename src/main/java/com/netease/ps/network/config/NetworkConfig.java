package com.netease.ps.network.config;

/**
 * Network settings of the app. warnMobileNetwork: ask before boosting over mobile data (set while
 * the phone is on a cellular network; the boost screen then asks once).
 */
public class NetworkConfig {
    public static volatile boolean warnMobileNetwork;

}
