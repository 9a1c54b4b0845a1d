/*
 * Builds a LEAVE_ALL_GAMES log holding a duration, a category, how the leave happened, and network
 * and battery readings taken when the log is constructed.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.utils.DeviceUtils;

public class LeaveAllGamesLog extends BaseLog {
    /**
     * Intended values for the how argument, though the constructor accepts any string.
     */
    public static final String HOW_UI = "ui";
    public static final String HOW_HARDWARE = "hardware";
    public LeaveAllGamesLog(long duration, String category, String how) {
        super("LEAVE_ALL_GAMES", makeValue(duration, category, how));
    }

    private static JsonElement makeValue(long duration, String category, String how) {
        JsonObject value = new JsonObject();
        value.addProperty("duration", duration);
        value.addProperty("how", how);
        value.addProperty("category", category);
        // Device state is sampled here, at construction, not when the log is sent.
        value.addProperty("network_type", DeviceUtils.getNetworkType());
        value.addProperty("battery_level", DeviceUtils.getBatteryLevel());
        value.addProperty("battery_state", DeviceUtils.getBatteryState());
        return value;
    }
}
