/*
 * Stores when the boost tab was shown, as epoch milliseconds, in the app's shared preferences.
 */
package com.netease.uu.utils;

import android.content.Context;

/**
 * The home screen's boost tab: when the user last opened it ("boost_tab_shown_time").
 */
public class BoostTabHelper {

    public static void onTabShown(Context context) {
        AppPrefs.getPreferences().edit().putLong("boost_tab_shown_time", System.currentTimeMillis()).apply();
    }
}
