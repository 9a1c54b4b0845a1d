/*
 * Builds a LEAVE_ALL_GAMES_SEARCH log event with no caller input. Its value holds only the
 * device's network type, battery level and battery state.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.netease.uu.utils.DeviceUtils;

public class LeaveAllGameSearchLog extends BaseLog {
    public LeaveAllGameSearchLog() {
        super("LEAVE_ALL_GAMES_SEARCH", makeValue());
    }

    /**
     * Starts from an empty JsonObject because there is no argument to seed it with.
     */
    private static JsonElement makeValue() {
        JsonObject object = new JsonObject();

        object.addProperty("network_type", DeviceUtils.getNetworkType());
        object.addProperty("battery_level", DeviceUtils.getBatteryLevel());
        object.addProperty("battery_state", DeviceUtils.getBatteryState());

        return object;
    }
}
