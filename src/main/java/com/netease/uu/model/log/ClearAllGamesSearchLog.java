/*
 * Builds a CLEAR_ALL_GAMES_SEARCH log event whose JSON value holds the given content plus the
 * device's network type, battery level and battery state, read when the log is constructed.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.netease.uu.utils.DeviceUtils;

public class ClearAllGamesSearchLog extends BaseLog {
    public ClearAllGamesSearchLog(String content) {
        super("CLEAR_ALL_GAMES_SEARCH", makeValue(content));
    }

    /**
     * Static because it runs inside the super(...) call, before the instance exists.
     */
    private static JsonElement makeValue(String content) {
        JsonObject object = JsonObjects.create("content", content);

        object.addProperty("network_type", DeviceUtils.getNetworkType());
        object.addProperty("battery_level", DeviceUtils.getBatteryLevel());
        object.addProperty("battery_state", DeviceUtils.getBatteryState());

        return object;
    }
}
