/*
 * Logs the auto-launch setting's new state as a BaseLog event under the SWITCH_AUTOLAUNCH
 * constant, with the boolean under the key enable.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonObject;

/**
 * The user turned "start the game after its boost" on or off in the settings.
 */
public class SwitchAutoLaunchLog extends BaseLog {
    public SwitchAutoLaunchLog(boolean enabled) {
        super(SWITCH_AUTOLAUNCH, makeValue(enabled));
    }

    private static JsonObject makeValue(boolean enabled) {
        JsonObject value = new JsonObject();
        // The key is enable, not enabled, so readers of the log must use that name.
        value.addProperty("enable", enabled);
        return value;
    }
}
