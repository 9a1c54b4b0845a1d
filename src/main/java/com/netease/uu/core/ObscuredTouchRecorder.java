/*
 * One volatile flag: record overwrites it with each touch's state and isObscured reads it, so only
 * the latest touch counts.
 */
package com.netease.uu.core;

/**
 * Remembers whether the last touch on the app's screens came through a window that another app
 * covered (MotionEvent.FLAG_WINDOW_IS_OBSCURED), so a screen can refuse to ask for consent while
 * something may be drawn over it.
 */
public class ObscuredTouchRecorder {
    /**
     * False until the first touch is recorded.
     */
    private static volatile boolean obscured = false;

    public static void record(boolean isObscured) {
        obscured = isObscured;
    }

    public static boolean isObscured() {
        return obscured;
    }
}
