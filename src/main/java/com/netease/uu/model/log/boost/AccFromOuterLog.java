/*
 * Builds the ACCELERATE_GAME_FROM_OUTER_APP log; makeValue packs the source and gid into one JSON
 * object, which is passed straight to the BaseLog constructor.
 */
package com.netease.uu.model.log.boost;

import util.HashUtils;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class AccFromOuterLog extends BaseLog {
    public AccFromOuterLog(String source, String gid) {
        super("ACCELERATE_GAME_FROM_OUTER_APP", makeValue(source, gid));
    }

    private static JsonElement makeValue(String source, String gid) {
        return HashUtils.jsonObjectOf("source", source, "gid", gid);
    }
}
