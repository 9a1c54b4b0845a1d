/*
 * Thin static wrapper over HandlerUtils.postDelayed; the delay is in milliseconds, and the class
 * cannot be instantiated.
 */
package app.core.client.util;

import com.netease.uu.utils.HandlerUtils;

/**
 * Runs a task on the main thread after a delay.
 */
public final class TaskRunner {
    private TaskRunner() {
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        HandlerUtils.postDelayed(task, delayMillis);
    }
}
