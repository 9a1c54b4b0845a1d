/*
 * Builds a CLICK_SEARCH_ADD_GAME log event whose value holds the search text under search_content
 * plus the device's network type, battery level and battery state.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.netease.uu.utils.DeviceUtils;

public class ClickSearchAddGameLog extends BaseLog {
    public ClickSearchAddGameLog(String searchContent) {
        super("CLICK_SEARCH_ADD_GAME", makeValue(searchContent));
    }

    /**
     * Static because it runs inside the super(...) call, before the instance exists.
     */
    private static JsonElement makeValue(String searchContent) {
        JsonObject object = JsonObjects.create("search_content", searchContent);

        object.addProperty("network_type", DeviceUtils.getNetworkType());
        object.addProperty("battery_level", DeviceUtils.getBatteryLevel());
        object.addProperty("battery_state", DeviceUtils.getBatteryState());

        return object;
    }
}
