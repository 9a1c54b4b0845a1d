/*
 * Records an interaction item being shown under the event name INTERACTION_ITEM_SHOW; id, gid and
 * coid are always set, while post_id, category_id and title appear only when they are non-null.
 */
package com.netease.uu.model.log.community;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class InteractionMsgShowLog extends OthersLog {

    public InteractionMsgShowLog(
            String id, String gid, String postId, String categoryId, String title
    ) {
        super("INTERACTION_ITEM_SHOW", makeValue(id, gid, postId, categoryId, title));
    }

    private static JsonObject makeValue(
            String id, String gid, String postId, String categoryId, String title
    ) {
        JsonObject j = HashUtils.ofPairs("id", id, "gid", gid);
        j.addProperty("coid", gid);
        // Each optional key is skipped on null rather than written, so a show without a post
        // leaves post_id out entirely.
        if (postId != null) {
            j.addProperty("post_id", postId);
        }
        if (categoryId != null) {
            j.addProperty("category_id", categoryId);
        }
        if (title != null) {
            j.addProperty("title", title);
        }
        return j;
    }
}
