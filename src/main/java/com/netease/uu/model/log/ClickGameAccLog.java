/*
 * Builds a CLICK_GAME_ACC log event recording which list a game button was clicked in, the
 * button's text and the gid. It also records the device's network type, battery level and battery
 * state at construction.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjectPairs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.netease.uu.utils.DeviceUtils;

public class ClickGameAccLog extends BaseLog {

    /**
     * Values for the from argument. Nothing restricts from to these, so any other string is logged
     * as given.
     */
    public static final String FROM_HOT = "hot";
    public static final String FROM_SEARCH = "search";
    public static final String FROM_ALL_GAME = "all_game";

    /**
     * Values for the text argument, one per button state. As with from, the constructor does not
     * check them.
     */
    public static final String TEXT_BOOST = "boost";
    public static final String TEXT_DOWNLOAD = "download";
    public static final String TEXT_OPEN = "open";
    public static final String TEXT_EXPLORE = "explore";
    public static final String TEXT_DOWNLOADING = "downloading";
    public static final String TEXT_FOLLOW = "follow";
    public static final String TEXT_UNFOLLOW = "unfollow";
    public static final String TEXT_INSTALL = "install";
    public static final String TEXT_UPGRADE = "upgrade";
    public static final String TEXT_NON_INSTALL = "non_install";

    public ClickGameAccLog(String from, String text, String gid) {
        super("CLICK_GAME_ACC", makeValue(from, text, gid));
    }

    /**
     * Static because it runs inside the super(...) call. gid and the device fields are added after
     * the from/text pair, so the object ends with five keys.
     */
    private static JsonElement makeValue(String from, String text, String gid) {
        JsonObject jsonObject = JsonObjectPairs.of("from", from, "text", text);
        jsonObject.addProperty("gid", gid);
        jsonObject.addProperty("network_type", DeviceUtils.getNetworkType());
        jsonObject.addProperty("battery_level", DeviceUtils.getBatteryLevel());
        jsonObject.addProperty("battery_state", DeviceUtils.getBatteryState());
        return jsonObject;
    }
}
