/*
 * Records a visit duration on the post detail page, building its payload with
 * JsonObjectFactory.ofPair rather than HashUtils and sending it as POST_DETAIL_VISIT_DURATION.
 */
package com.netease.uu.model.log.community;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

/**
 * 用户停留在帖子详情页的时长
 */
public class PostDetailVisitDurationLog extends OthersLog {

    public PostDetailVisitDurationLog(
            String gid, String categoryId, String title, String postId, long duration
    ) {
        super("POST_DETAIL_VISIT_DURATION", makeValue(gid, categoryId, title, postId, duration));
    }

    // categoryId 和 title 可能为 null
    private static JsonObject makeValue(
            String gid, String categoryId, String title, String postId, long duration
    ) {
        JsonObject j = JsonObjectFactory.ofPair("gid", gid);
        // A null category or title is left out of the JSON, while post_id, duration and coid are
        // always written.
        if (categoryId != null) {
            j.addProperty("category_id", categoryId);
        }
        if (title != null) {
            j.addProperty("title", title);
        }
        j.addProperty("post_id", postId);
        // Written as a JSON number exactly as passed, with no unit conversion here.
        j.addProperty("duration", duration);
        j.addProperty("coid", gid);
        return j;
    }
}
