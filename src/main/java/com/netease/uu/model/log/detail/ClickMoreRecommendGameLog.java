/*
 * Builds a CLICK_MORE_RECOMMEND_GAME event that links two game ids, from_gid and to_gid. They are
 * stored in the order the constructor receives them, so swapping the arguments swaps the keys.
 */
package com.netease.uu.model.log.detail;

import util.HashUtils;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class ClickMoreRecommendGameLog extends BaseLog {

    public ClickMoreRecommendGameLog(String fromGid, String toGid) {
        super("CLICK_MORE_RECOMMEND_GAME", makeValue(fromGid, toGid));
    }

    private static JsonElement makeValue(String fromGid, String toGid) {
        return HashUtils.of("from_gid", fromGid, "to_gid", toGid);
    }
}
