/*
 * Builds a "TOP_OFF_BEFORE" log event holding the game's "gid" and the device name from
 * NativeUtils. The device name is read when the event is constructed.
 */
package com.netease.uu.model.log;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.utils.NativeUtils;

public class VpnTopOffBeforeLog extends BaseLog {
    public VpnTopOffBeforeLog(String gid) {
        super("TOP_OFF_BEFORE", makeValue(gid));
    }

    private static JsonElement makeValue(String gid) {
        JsonObject ret = JsonObjectFactory.singleProperty("gid", gid);
        ret.addProperty("device", NativeUtils.getDeviceName());
        return ret;
    }
}
