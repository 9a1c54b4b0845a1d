/*
 * Static wrappers that pass a tag and a message straight to android.util.Log at info, debug or
 * error level.
 */
package com.netease.push.utils;

import android.util.Log;

/**
 * The push client's log.
 */
public class PushLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
