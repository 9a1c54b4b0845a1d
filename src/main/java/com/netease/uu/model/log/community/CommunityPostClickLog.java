/*
 * Records a community post click; the payload holds gid, category_id, post_id, title and coid, and
 * is passed to OthersLog under COMMUNITY_POST_CLICK.
 */
package com.netease.uu.model.log.community;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class CommunityPostClickLog extends OthersLog {

    public CommunityPostClickLog(String gid, String categoryId, String postId, String title) {
        super("COMMUNITY_POST_CLICK", makeValue(gid, categoryId, postId, title));
    }

    private static JsonObject makeValue(String gid, String categoryId, String postId, String title) {
        JsonObject j = HashUtils.ofPairs("gid", gid, "category_id", categoryId);
        j.addProperty("post_id", postId);
        j.addProperty("title", title);
        // coid is filled from gid, so the two keys never differ in this event.
        j.addProperty("coid", gid);
        return j;
    }
}
