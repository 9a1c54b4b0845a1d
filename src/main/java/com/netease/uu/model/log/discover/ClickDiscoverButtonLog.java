/*
 * Builds an event logged as CLICK_DISCOVERY_BUTTON, spelled "DISCOVERY" unlike the class name,
 * with a payload holding gid and type.
 */
package com.netease.uu.model.log.discover;

import util.HashUtils;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class ClickDiscoverButtonLog extends BaseLog {

    public ClickDiscoverButtonLog(String gid, String type) {
        super("CLICK_DISCOVERY_BUTTON", makeValue(gid, type));
    }

    private static JsonElement makeValue(String gid, String type) {
        return HashUtils.of("gid", gid, "type", type);
    }
}
