/*
 * Singleton that, on each display of "my page", bumps a stored visit counter and stamps the
 * current time.
 */
package com.netease.uu.utils;

/**
 * Counts the user's visits of the home screen's pages, with the time of the last one, in the
 * settings ("my_page_visit_count", "my_page_visit_time").
 */
public class PageVisitTracker {
    private static final PageVisitTracker INSTANCE = new PageVisitTracker();

    public static PageVisitTracker getInstance() {
        return INSTANCE;
    }

    public void onMyPageShown() {
        int count = AppPrefs.getPreferences().getInt("my_page_visit_count", 0);
        // Both values go into one edit, so count and time are applied together; the first visit
        // stores 1.
        AppPrefs.getPreferences().edit()
                .putInt("my_page_visit_count", count + 1)
                .putLong("my_page_visit_time", System.currentTimeMillis())
                .apply();
    }
}
