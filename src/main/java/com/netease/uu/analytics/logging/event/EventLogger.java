/*
 * Forwards to the shared Analytics instance: getInstance returns it, and log hands each entry
 * straight to it.
 */
package com.netease.uu.analytics.logging.event;

import com.netease.uu.model.log.BaseLog;

import analytics.Analytics;

/**
 * Another name of the analytics uploader Analytics.
 */
public class EventLogger {
    public static Analytics getInstance() {
        return Analytics.instance;
    }

    public static void log(BaseLog log) {
        Analytics.instance.log(log);
    }
}
