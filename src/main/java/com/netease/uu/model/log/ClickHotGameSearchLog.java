/*
 * Builds a CLICK_HOT_GAME_SEARCH log event whose value is a JSON object of gid and type, with no
 * device fields.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjectPairs;

import com.google.gson.JsonElement;

public class ClickHotGameSearchLog extends BaseLog {
    public ClickHotGameSearchLog(String gid, String type) {
        super("CLICK_HOT_GAME_SEARCH", makeValue(gid, type));
    }

    private static JsonElement makeValue(String gid, String type) {
        return JsonObjectPairs.of("gid", gid, "type", type);
    }
}
