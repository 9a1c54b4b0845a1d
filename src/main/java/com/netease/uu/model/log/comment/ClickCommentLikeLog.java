/*
 * Builds the CLICK_COMMENT_LIKE event, whose JSON value holds comment_type, the parent id and the
 * comment id under cid.
 */
package com.netease.uu.model.log.comment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ClickCommentLikeLog extends BaseCommentLog {

    public ClickCommentLikeLog(boolean community, String id, String commentId) {
        super("CLICK_COMMENT_LIKE", makeValue(community, id, commentId));
    }

    private static JsonElement makeValue(boolean community, String id, String commentId) {
        JsonObject ret = new JsonObject();

        ret.addProperty("comment_type", getType(community));

        // The single id argument is stored under post_id for community comments and under gid for
        // game comments, so only one of those two keys ever appears.
        if (community) {
            ret.addProperty("post_id", id);
        } else {
            ret.addProperty("gid", id);
        }
        ret.addProperty("cid", commentId);
        return ret;
    }
}
