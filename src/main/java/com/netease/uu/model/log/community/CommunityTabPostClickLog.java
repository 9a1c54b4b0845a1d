/*
 * Builds the COMMUNITY_TAB_POST_CLICK payload from gid, category, post id and title, with the same
 * keys as the non-tab post click event.
 */
package com.netease.uu.model.log.community;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

/**
 * 用户在底部 Tab 的社区中点击帖子
 */
public class CommunityTabPostClickLog extends OthersLog {

    public CommunityTabPostClickLog(String gid, String categoryId, String postId, String title) {
        super("COMMUNITY_TAB_POST_CLICK", makeValue(gid, categoryId, postId, title));
    }

    /**
     * Static so it can run in the super argument; coid repeats gid here instead of taking its own
     * argument as CommunityTabClickLog does.
     */
    private static JsonObject makeValue(String gid, String categoryId, String postId, String title) {
        JsonObject j = HashUtils.ofPairs("gid", gid, "category_id", categoryId);
        j.addProperty("post_id", postId);
        j.addProperty("title", title);
        j.addProperty("coid", gid);
        return j;
    }
}
