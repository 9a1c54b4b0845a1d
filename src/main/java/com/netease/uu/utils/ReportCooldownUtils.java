/*
 * Values live in AppPrefs' shared preferences. Each cooldown setter stores an end time of now plus
 * REPORT_COOLDOWN_MS, and the matching getter returns it for callers to compare with
 * System.currentTimeMillis.
 */
package com.netease.uu.utils;

/**
 * Stored settings of the app's local services: the first port the local HTTP proxy tries
 * (ProxyService takes the first free one from it); and when the user may send the next report:
 * one comment report a minute, one problem report a minute for each game.
 */
public final class ReportCooldownUtils {
    public static final int DEFAULT_PROXY_START_PORT = 10800;

    private ReportCooldownUtils() {
    }

    public static int getProxyStartPort() {
        return AppPrefs.getPreferences().getInt("proxy_start_port", DEFAULT_PROXY_START_PORT);
    }

    public static final long REPORT_COOLDOWN_MS = 60_000L;

    /**
     * The time (ms) until which no comment or reply may be reported; in the past when one may.
     */
    public static long getCommentCooldownEnd() {
        // The 0 default means no report was made yet, so the end time is long past.
        return AppPrefs.getPreferences().getLong("comment_report_cooldown_end", 0L);
    }

    public static void setCommentCooldown() {
        // Reporting at wall-clock time 1_000_000 stores 1_060_000. apply writes to disk
        // asynchronously, but later reads see the value at once.
        AppPrefs.getPreferences().edit()
                .putLong("comment_report_cooldown_end", System.currentTimeMillis() + REPORT_COOLDOWN_MS).apply();
    }

    /**
     * The time (ms) until which no problem with this game may be reported.
     */
    public static long getFeedbackCooldownEnd(String gid) {
        // A null gid makes the key end in "null", and all such calls share that key.
        return AppPrefs.getPreferences().getLong("game_report_cooldown_end_" + gid, 0L);
    }

    public static void startFeedbackCooldown(String gid) {
        AppPrefs.getPreferences().edit()
                .putLong("game_report_cooldown_end_" + gid, System.currentTimeMillis() + REPORT_COOLDOWN_MS).apply();
    }
}
