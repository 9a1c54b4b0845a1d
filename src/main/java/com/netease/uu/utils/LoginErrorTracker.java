/*
 * Numbers this process's device-login failures with one counter and logs each failure to the BOOT
 * log. trackError logs the Volley error's class, HTTP status and message, and trackFailure logs a
 * refusal.
 */
package com.netease.uu.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import logging.AppLog;

/**
 * Counts the device logins at boot that failed since the app started, and writes each failure with
 * its cause and number to the boot log.
 */
public class LoginErrorTracker {
    public static final LoginErrorTracker INSTANCE = new LoginErrorTracker();

    /**
     * Never reset, so the number keeps growing across retries until the process ends.
     */
    private int failures = 0;

    /**
     * The login request did not get a reply: network, HTTP or parse error.
     */
    public synchronized void trackError(VolleyError error) {
        // Both methods are synchronized on the one instance, so each failure gets its own number.
        failures++;
        NetworkResponse response = error.networkResponse;
        AppLog.Holder.INSTANCE.error("BOOT", "登录失败(" + failures + "): " + error.getClass().getSimpleName()
                + (response != null ? " HTTP " + response.statusCode : "") + " " + error.getMessage());
    }

    /**
     * The server refused the login.
     */
    public synchronized void trackFailure() {
        failures++;
        AppLog.Holder.INSTANCE.error("BOOT", "登录失败(" + failures + "): 服务器拒绝");
    }
}
