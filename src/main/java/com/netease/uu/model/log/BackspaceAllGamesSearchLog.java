/*
 * Logs a backspace in the all-games search box as a BACKSPACE_ALL_GAMES_SEARCH event. The value
 * holds the text before and after the deletion, plus the network type, battery level and battery
 * state read when the log is constructed.
 */
package com.netease.uu.model.log;

import util.HashUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ei.DeviceInfo;

public class BackspaceAllGamesSearchLog extends BaseLog {

    public BackspaceAllGamesSearchLog(String oldText, String newText) {
        super("BACKSPACE_ALL_GAMES_SEARCH", makeValue(oldText, newText));
    }

    private static JsonElement makeValue(String oldText, String newText) {
        JsonObject jsonObject = HashUtils.jsonObjectOf("before", oldText, "after", newText);
        jsonObject.addProperty("network_type", DeviceInfo.getNetworkType());
        jsonObject.addProperty("battery_level", DeviceInfo.getBatteryLevel());
        jsonObject.addProperty("battery_state", DeviceInfo.getBatteryState());
        return jsonObject;
    }
}
