/*
 * Builds a VIDEO_DISPLAY event whose only input is the game id, which JsonObjectFactory stores
 * under the gid key.
 */
package com.netease.uu.model.log.detail;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class VideoDisplayLog extends BaseLog {

    public VideoDisplayLog(String gid) {
        super("VIDEO_DISPLAY", makeValue(gid));
    }

    private static JsonElement makeValue(String gid) {
        return JsonObjectFactory.createJsonObject("gid", gid);
    }
}
