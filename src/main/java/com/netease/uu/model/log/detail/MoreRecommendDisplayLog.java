/*
 * Builds a MORE_RECOMMEND_DISPLAY event whose only input is the game id, which JsonObjectFactory
 * stores under the gid key.
 */
package com.netease.uu.model.log.detail;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class MoreRecommendDisplayLog extends BaseLog {

    public MoreRecommendDisplayLog(String gid) {
        super("MORE_RECOMMEND_DISPLAY", makeValue(gid));
    }

    private static JsonElement makeValue(String gid) {
        return JsonObjectFactory.createJsonObject("gid", gid);
    }
}
