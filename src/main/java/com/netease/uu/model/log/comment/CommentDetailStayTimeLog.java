/*
 * Builds the COMMENT_DETAIL_STAY_TIME event, whose JSON value holds comment_type, the parent id,
 * the comment id under cid and a duration.
 */
package com.netease.uu.model.log.comment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CommentDetailStayTimeLog extends BaseCommentLog {

    public CommentDetailStayTimeLog(boolean community, String id, String commentId, long duration) {
        super("COMMENT_DETAIL_STAY_TIME", makeValue(community, id, commentId, duration));
    }

    private static JsonElement makeValue(boolean community, String id, String commentId, long duration) {
        JsonObject ret = new JsonObject();

        ret.addProperty("comment_type", getType(community));

        // As in the other comment logs, post_id is used for community and gid for game.
        if (community) {
            ret.addProperty("post_id", id);
        } else {
            ret.addProperty("gid", id);
        }

        ret.addProperty("cid", commentId);
        // Duration is written as given, with no unit conversion or range check, so its unit is set
        // by the caller.
        ret.addProperty("duration", duration);
        return ret;
    }
}
