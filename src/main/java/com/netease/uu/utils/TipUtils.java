/*
 * showTipOnce returns true only when it showed the toast. The flag is stored under "tip_shown_"
 * plus the key before the toast shows, so each key shows once until the app's data is cleared.
 */
package com.netease.uu.utils;

import android.content.Context;

import com.netease.uu.widget.UUToast;

/**
 * A hint that is shown once: the first time its key comes up it shows as a toast and is
 * remembered in the settings.
 */
public class TipUtils {

    public static boolean showTipOnce(Context context, String key, int stringResId) {
        String pref = "tip_shown_" + key;
        if (AppPrefs.getPreferences().getBoolean(pref, false)) {
            return false;
        }
        AppPrefs.getPreferences().edit().putBoolean(pref, true).apply();
        UUToast.display(context.getString(stringResId));
        return true;
    }
}
