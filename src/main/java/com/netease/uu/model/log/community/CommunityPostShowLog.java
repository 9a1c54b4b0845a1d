/*
 * Records a community post being shown, with the same five-key payload as the click event but the
 * event name COMMUNITY_POST_SHOW.
 */
package com.netease.uu.model.log.community;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class CommunityPostShowLog extends OthersLog {

    public CommunityPostShowLog(String gid, String categoryId, String postId, String title) {
        super("COMMUNITY_POST_SHOW", makeValue(gid, categoryId, postId, title));
    }

    private static JsonObject makeValue(String gid, String categoryId, String postId, String title) {
        JsonObject j = HashUtils.ofPairs("gid", gid, "category_id", categoryId);
        j.addProperty("post_id", postId);
        // There is no null check here, so Gson's addProperty stores a null title as a JSON null
        // entry instead of leaving the key out.
        j.addProperty("title", title);
        j.addProperty("coid", gid);
        return j;
    }
}
