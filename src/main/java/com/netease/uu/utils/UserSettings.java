package com.netease.uu.utils;

import com.netease.uu.event.CheckVersionResult;

/**
 * AppPrefs under the name that the older game list, boost and update screens call: one store of
 * the app's settings. Members that only these callers use are added here as they join the build.
 */
public class UserSettings extends AppPrefs {

    /** How often the update to result's version was offered by itself (the update prompt). */
    public static int getPromptCount(CheckVersionResult result) {
        return getPreferences().getInt("version_update_prompt_" + result.currentVersion, 0);
    }

    public static void setPromptCount(CheckVersionResult result, int count) {
        getPreferences().edit().putInt("version_update_prompt_" + result.currentVersion, count).apply();
    }
}
