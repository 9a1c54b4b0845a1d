/*
 * Shares one main-thread Handler so that any thread can post work to the UI thread, now or after a
 * delay, and cancel it again.
 */
package com.netease.uu.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler of the main thread, for work that must run on it or later.
 */
public class HandlerUtils {

    /**
     * Built on the main Looper when the class loads, so it is tied to the main thread whichever
     * thread touches the class first.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Protected rather than private, so subclasses can extend the static helpers.
     */
    protected HandlerUtils() {
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static boolean post(Runnable task) {
        return HANDLER.post(task);
    }

    public static boolean postDelayed(Runnable task, long delayMillis) {
        return HANDLER.postDelayed(task, delayMillis);
    }

    /**
     * Removes only pending posts of this same Runnable instance, so callers must keep the
     * reference they posted.
     */
    public static void removeCallbacks(Runnable task) {
        HANDLER.removeCallbacks(task);
    }

    public static void remove(Runnable task) { removeCallbacks(task); }
}
