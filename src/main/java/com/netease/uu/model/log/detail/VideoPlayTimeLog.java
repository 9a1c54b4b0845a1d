/*
 * Builds an event logged under the name GAME_DETAIL_VIDEO_TIME, not a name that matches the class.
 * Its payload holds the game id and a play duration, which is passed through unchanged as a JSON
 * number.
 */
package com.netease.uu.model.log.detail;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class VideoPlayTimeLog extends BaseLog {

    public VideoPlayTimeLog(String gid, long duration) {
        super("GAME_DETAIL_VIDEO_TIME", makeValue(gid, duration));
    }

    private static JsonElement makeValue(String gid, long duration) {
        JsonObject jsonObject = JsonObjectFactory.createJsonObject("gid", gid);
        jsonObject.addProperty("duration", duration);
        return jsonObject;
    }
}
