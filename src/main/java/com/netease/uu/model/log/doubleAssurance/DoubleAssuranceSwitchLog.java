/*
 * Logs the double assurance setting's new state as a BaseLog event under the
 * SWITCH_DUAL_CHANNEL_SETTING constant, with the boolean under enable and the opening page under
 * from.
 */
package com.netease.uu.model.log.doubleAssurance;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

/**
 * The user turned double assurance on or off in the settings; from is the page that opened them.
 */
public class DoubleAssuranceSwitchLog extends BaseLog {
    public DoubleAssuranceSwitchLog(boolean enabled, String from) {
        super(SWITCH_DUAL_CHANNEL_SETTING, makeValue(enabled, from));
    }

    private static JsonObject makeValue(boolean enabled, String from) {
        JsonObject value = new JsonObject();
        value.addProperty("enable", enabled);
        value.addProperty("from", from);
        return value;
    }
}
