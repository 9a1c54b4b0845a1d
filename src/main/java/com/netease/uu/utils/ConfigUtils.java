/*
 * Tells the ask panel when the next ask may go and whether to show the hint. Both answers are read
 * fresh from one stored value, the time of the last ask in AppPrefs, and nothing is cached here.
 */
package com.netease.uu.utils;

/**
 * Rules of the "ask for a missing game" panel: after an ask is sent the next one waits for the
 * cool-down, and until the user has asked once the input hints what to write.
 */
public class ConfigUtils {

    /** The wait (ms) between two asks. */
    static final long POST_COLD_TIME = 60 * 1000L;

    private ConfigUtils() {
    }

    /**
     * When (epoch ms) the next ask may be sent; in the past when it may be sent now.
     */
    public static long getPostColdTimeEnd() {
        return AppPrefs.getGamePostedTime() + POST_COLD_TIME;
    }

    public static boolean shouldShowNoGameHint() {
        // A stored time of zero means no ask was ever recorded.
        return AppPrefs.getGamePostedTime() == 0;
    }
}
