/*
 * One shared instance holds a volatile flag that check() writes from the system's answer and
 * isForeground() reads from any thread.
 */
package com.netease.uu.utils;

import android.app.ActivityManager;

/**
 * Tells whether the app's process is in the foreground, as the system ranks it. Each screen calls
 * check() when it resumes; isForeground() gives the last answer.
 */
public class ForegroundChecker {
    private static final ForegroundChecker INSTANCE = new ForegroundChecker();

    /**
     * False until the first check().
     */
    private volatile boolean foreground = false;

    public static ForegroundChecker getInstance() {
        return INSTANCE;
    }

    public void check() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // A lower value ranks higher, so IMPORTANCE_FOREGROUND (100) and VISIBLE (200) pass while
        // SERVICE (300) does not.
        foreground = info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    public boolean isForeground() {
        return foreground;
    }
}
