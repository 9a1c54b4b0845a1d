/*
 * Builds an ENTER_ALL_GAMES log event recording where the all-games screen was opened from, plus
 * the device's network type, battery level and battery state.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.netease.uu.utils.DeviceUtils;

public class EnterAllGamesLog extends BaseLog {
    /**
     * Upper-case values for from, unlike the lower-case from values in the click logs. The
     * constructor does not check them, so any string is logged as given.
     */
    public static final String FROM_WEBSITE = "WEBSITE";
    public static final String FROM_MY_GAMES = "MY_GAMES";
    public static final String FROM_NOTIFICATION = "NOTIFICATION";

    public EnterAllGamesLog(String from) {
        super("ENTER_ALL_GAMES", makeValue(from));
    }

    private static JsonElement makeValue(String from) {
        JsonObject object = JsonObjects.create("from", from);

        object.addProperty("network_type", DeviceUtils.getNetworkType());
        object.addProperty("battery_level", DeviceUtils.getBatteryLevel());
        object.addProperty("battery_state", DeviceUtils.getBatteryState());

        return object;
    }
}
