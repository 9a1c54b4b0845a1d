/*
 * Builds the SHARE_MY_GAME log, recording the gid, the share platform and the share outcome in one
 * JSON value handed to BaseLog.
 */
package com.netease.uu.model.log.boost;

import util.HashUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class AccShareLog extends BaseLog {
    public AccShareLog(String gid, String sharePlatform, boolean success) {
        super("SHARE_MY_GAME", makeValue(gid, sharePlatform, success));
    }

    private static JsonElement makeValue(String gid, String sharePlatform, boolean success) {
        JsonObject value = HashUtils.jsonObjectOf("gid", gid, "share_platform", sharePlatform);
        // The boolean is stored as text rather than true/false: true becomes "success" and false
        // becomes "failed".
        value.addProperty("result", success ? "success" : "failed");
        return value;
    }
}
