/*
 * Builds a CLICK_CHANGE_LOG event for one game, with a payload holding the game id under gid and,
 * under type, whether the section was expanded or collapsed.
 */
package com.netease.uu.model.log.detail;

import util.HashUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class ClickChangeLogLog extends BaseLog {

    /**
     * These are the two accepted type strings; Java does not limit the annotated parameter to
     * them, so the caller must pass EXPAND or COLLAPSE.
     */
    public @interface Type {
        String EXPAND = "expand";
        String COLLAPSE = "collapse";
    }

    public ClickChangeLogLog(String gid, @Type String type) {
        super("CLICK_CHANGE_LOG", makeValue(gid, type));
    }

    private static JsonElement makeValue(String gid, @Type String type) {
        JsonObject jsonObject = HashUtils.of("gid", gid, "type", type);
        return jsonObject;
    }
}
