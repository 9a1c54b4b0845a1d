/*
 * Forwards analytics logs to Analytics.instance. record, sendLog and send only queue a log;
 * sendNow queues and then flushes. It also gives dialog checks to ContextUtils.
 */
package com.netease.ps.framework.utils;

import com.netease.uu.model.log.BaseLog;

import analytics.Analytics;

/**
 * Another name of the analytics uploader Analytics; sendNow uploads the queue at once.
 */
public class LogManager {
    public static Analytics getInstance() {
        return Analytics.instance;
    }

    public static void record(BaseLog log) {
        Analytics.instance.log(log);
    }

    public static void sendLog(BaseLog log) {
        Analytics.instance.log(log);
    }

    public static void send(BaseLog log) {
        Analytics.instance.log(log);
    }

    public static void sendNow(BaseLog log) {
        // flush follows log, so the entry just queued goes out in the same upload.
        Analytics.instance.log(log);
        Analytics.instance.flush();
    }

    /** Whether a dialog can still be shown or dismissed (its window's activity is alive). */
    public static boolean isDialogUsable(android.app.Dialog dialog) {
        // A null dialog gives false; a dialog with no activity behind it gives true.
        return ContextUtils.isAlive(dialog);
    }
}
