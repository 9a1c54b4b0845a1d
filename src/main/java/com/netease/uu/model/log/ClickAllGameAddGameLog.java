/*
 * Builds a CLICK_ALL_GAMES_ADD_GAME log event whose JSON value holds the category plus the
 * device's network type, battery level and battery state, read when the log is constructed.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.netease.uu.utils.DeviceUtils;

public class ClickAllGameAddGameLog extends BaseLog {
    public ClickAllGameAddGameLog(String category) {
        super("CLICK_ALL_GAMES_ADD_GAME", makeValue(category));
    }

    /**
     * Static because it runs inside the super(...) call, before the instance exists.
     */
    private static JsonElement makeValue(String category) {
        JsonObject object = JsonObjects.create("category", category);

        object.addProperty("network_type", DeviceUtils.getNetworkType());
        object.addProperty("battery_level", DeviceUtils.getBatteryLevel());
        object.addProperty("battery_state", DeviceUtils.getBatteryState());

        return object;
    }
}
