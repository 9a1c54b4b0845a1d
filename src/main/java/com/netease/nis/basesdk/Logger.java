/*
 * State is static and shared by every caller: the tag, "NIS" by default, and the enabled flag. d
 * and e check the flag and write at debug or error level. The app methods ignore it and always
 * write. setTag and enableLog therefore affect every later SDK line at once.
 */
package com.netease.nis.basesdk;

import android.util.Log;

import logging.AppLog;

/**
 * Log calls of the liveness and crash-report code (d and e, under the tag set by setTag, written
 * only after enableLog(true)) and of the app (log, info, warn, error, debug), all written by the
 * app log AppLog. Every member is static; getInstance() and Holder.INSTANCE serve the callers that
 * call them through an instance.
 */
public class Logger {
    private static final Logger instance = new Logger();
    private static String tag = "NIS";
    /**
     * Starts false, so d and e write nothing until enableLog(true) is called.
     */
    private static boolean enabled;

    public static final class Holder {
        public static final Logger INSTANCE = instance;
    }

    public static Logger getInstance() {
        return instance;
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    public static void d(String message) {
        // The one-argument forms use the tag in force at the call, so setTag changes only the tag
        // of lines written after it.
        d(tag, message);
    }

    public static void d(String logTag, String message) {
        if (enabled) {
            // The level is passed as android.util.Log's constant, and the tag is the caller's own
            // or the shared one.
            AppLog.instance.println(Log.DEBUG, logTag, message);
        }
    }

    public static void e(String message) {
        e(tag, message);
    }

    public static void e(String logTag, String message) {
        if (enabled) {
            AppLog.instance.println(Log.ERROR, logTag, message);
        }
    }

    public static void log(String message) {
        AppLog.instance.log(message);
    }

    public static void debug(String message) {
        // Unlike d, this writes under the fixed tag "App" even while the SDK flag is off.
        AppLog.instance.println(Log.DEBUG, "App", message);
    }

    public static void log(String logTag, String message) {
        AppLog.instance.log(logTag, message);
    }

    public static void info(String logTag, String message) {
        AppLog.instance.info(logTag, message);
    }

    public static void warn(String logTag, String message) {
        AppLog.instance.warn(logTag, message);
    }

    public static void error(String logTag, String message) {
        AppLog.instance.error(logTag, message);
    }

    /** Sends feedback about an error through the app log (AppLog.sendFeedback). */
    public static void sendFeedback(com.netease.uu.model.error.ErrorCode errorCode, String first, String second,
                                    com.netease.uu.listener.ResponseListener<com.netease.uu.model.response.FeedbackResponse> listener) {
        AppLog.instance.sendFeedback(errorCode, first, second, listener);
    }
}
