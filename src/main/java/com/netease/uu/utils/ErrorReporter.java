/*
 * report and its no-argument form both end in CrashReporter.report, while the host methods query
 * NetworkManager.INSTANCE.
 */
package com.netease.uu.utils;

import com.netease.ps.network.NetworkManager;

import domain.DomainConstants;

/**
 * Another name of CrashReporter. The web pages also ask it whether the app's server is reached at
 * a direct IP (NetworkManager), and where a host is then.
 */
public class ErrorReporter {
    public static void report(Throwable t) {
        CrashReporter.report(t);
    }

    /**
     * Reports a failure that came without an exception (a boot step failed): the report's stack
     * shows where.
     */
    public static void report() {
        // The Exception is created here, so its stack trace points at the caller of report().
        report(new Exception("failure reported"));
    }

    public static boolean isEnabled() {
        return NetworkManager.INSTANCE.shouldUseDirectIp(DomainConstants.getPrimaryHost());
    }

    public static String resolveHost(String host) {
        // A host that needs no direct IP comes back unchanged.
        return NetworkManager.INSTANCE.shouldUseDirectIp(host) ? NetworkManager.INSTANCE.resolveHost(host) : host;
    }
}
