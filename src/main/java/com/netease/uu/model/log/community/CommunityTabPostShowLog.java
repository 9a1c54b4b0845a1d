/*
 * Builds the COMMUNITY_TAB_POST_SHOW payload; its keys match the tab click event, and only the
 * event name differs.
 */
package com.netease.uu.model.log.community;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

/**
 * 底部 Tab 的社区中帖子展示量
 */
public class CommunityTabPostShowLog extends OthersLog {

    public CommunityTabPostShowLog(String gid, String categoryId, String postId, String title) {
        super("COMMUNITY_TAB_POST_SHOW", makeValue(gid, categoryId, postId, title));
    }

    private static JsonObject makeValue(String gid, String categoryId, String postId, String title) {
        JsonObject j = HashUtils.ofPairs("gid", gid, "category_id", categoryId);
        j.addProperty("post_id", postId);
        j.addProperty("title", title);
        // coid is filled from gid, so both keys always hold the same value.
        j.addProperty("coid", gid);
        return j;
    }
}
