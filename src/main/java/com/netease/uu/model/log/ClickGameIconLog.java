/*
 * Builds a CLICK_GAME_ICON log event recording the source list, the gid and the device's network
 * type, battery level and battery state.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjectPairs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.netease.uu.utils.DeviceUtils;

public class ClickGameIconLog extends BaseLog {
    /**
     * Same three from values as ClickGameAccLog, declared again here. The constructor does not
     * check them.
     */
    public static final String FROM_HOT = "hot";
    public static final String FROM_SEARCH = "search";
    public static final String FROM_ALL_GAME = "all_game";

    public ClickGameIconLog(String from, String gid) {
        super("CLICK_GAME_ICON", makeValue(from, gid));
    }

    private static JsonElement makeValue(String from, String gid) {
        JsonObject jsonObject = JsonObjectPairs.of("from", from, "gid", gid);
        jsonObject.addProperty("network_type", DeviceUtils.getNetworkType());
        jsonObject.addProperty("battery_level", DeviceUtils.getBatteryLevel());
        jsonObject.addProperty("battery_state", DeviceUtils.getBatteryState());
        return jsonObject;
    }
}
