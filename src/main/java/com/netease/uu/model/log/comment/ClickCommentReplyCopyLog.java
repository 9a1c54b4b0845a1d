/*
 * Builds the CLICK_REPLY_COPY event, whose JSON value holds comment_type, the parent id, the
 * comment id under cid and the reply id under rid, with all ids written exactly as the caller
 * passes them.
 */
package com.netease.uu.model.log.comment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ClickCommentReplyCopyLog extends BaseCommentLog {

    public ClickCommentReplyCopyLog(boolean community, String id, String commentId, String replyId) {
        super("CLICK_REPLY_COPY", makeValue(community, id, commentId, replyId));
    }

    private static JsonElement makeValue(boolean community, String id, String commentId, String replyId) {
        JsonObject ret = new JsonObject();

        ret.addProperty("comment_type", getType(community));

        // The id argument goes under post_id when community is true and under gid otherwise, never
        // under both keys.
        if (community) {
            ret.addProperty("post_id", id);
        } else {
            ret.addProperty("gid", id);
        }
        ret.addProperty("cid", commentId);
        ret.addProperty("rid", replyId);
        return ret;
    }
}
