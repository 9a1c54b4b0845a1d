/*
 * Adds preference helpers keyed by a prefix plus an id or a type, so each notice and each guide
 * type has its own flag.
 */
package com.netease.uu.utils;

/**
 * AppPrefs with the notice, guide and counter entries that the push receiver, guides and marquee
 * keep.
 */
public class PrefUtils extends AppPrefs {

    public static void putInt(String key, int value) {
        // A generic int write with apply; this class has no matching getter.
        getPreferences().edit().putInt(key, value).apply();
    }

    public static boolean hasShownNotice(String id) {
        // One key per notice: id 42 reads "notice_shown_42", which stays false until
        // markNoticeShown("42").
        return getPreferences().getBoolean("notice_shown_" + id, false);
    }

    public static void markNoticeShown(String id) {
        getPreferences().edit().putBoolean("notice_shown_" + id, true).apply();
    }

    public static boolean isAcceUserGuideIgnored(int type) {
        return getPreferences().getBoolean("acce_user_guide_ignored_" + type, false);
    }

    public static void setAcceUserGuideIgnored(int type, boolean ignored) {
        getPreferences().edit().putBoolean("acce_user_guide_ignored_" + type, ignored).apply();
    }
}
