/*
 * Builds the COMMENT_DETAIL_OPEN event, whose JSON value holds comment_type, the parent id and the
 * comment id under cid.
 */
package com.netease.uu.model.log.comment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CommentDetailOpenLog extends BaseCommentLog {

    public CommentDetailOpenLog(boolean community, String id, String commentId) {
        super("COMMENT_DETAIL_OPEN", makeValue(community, id, commentId));
    }

    private static JsonElement makeValue(boolean community, String id, String commentId) {
        JsonObject ret = new JsonObject();

        ret.addProperty("comment_type", getType(community));

        // The community flag picks the key for the id: post_id when true, gid when false, matching
        // the comment_type written just above.
        if (community) {
            ret.addProperty("post_id", id);
        } else {
            ret.addProperty("gid", id);
        }

        ret.addProperty("cid", commentId);
        return ret;
    }
}
