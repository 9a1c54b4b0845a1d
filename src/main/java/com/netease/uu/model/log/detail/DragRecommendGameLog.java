/*
 * Builds a DRAG_RECOMMEND_GAME event whose only input is the game id, which JsonObjectFactory
 * stores under the gid key.
 */
package com.netease.uu.model.log.detail;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class DragRecommendGameLog extends BaseLog {

    public DragRecommendGameLog(String gid) {
        super("DRAG_RECOMMEND_GAME", makeValue(gid));
    }

    private static JsonElement makeValue(String gid) {
        return JsonObjectFactory.createJsonObject("gid", gid);
    }
}
