/*
 * Logs the dual Wi-Fi setting's new state as an OthersLog event named DEPUTY_WIFI_SWITCH, with the
 * boolean under the key enable, true when turned on.
 */
package com.netease.uu.model.log.doubleAssurance;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

/**
 * The user turned dual Wi-Fi (boost over a second Wi-Fi) on or off in the settings.
 */
public class DeputyWifiSwitchLog extends OthersLog {
    public DeputyWifiSwitchLog(boolean enabled) {
        super("DEPUTY_WIFI_SWITCH", makeValue(enabled));
    }

    private static JsonObject makeValue(boolean enabled) {
        JsonObject value = new JsonObject();
        value.addProperty("enable", enabled);
        return value;
    }
}
