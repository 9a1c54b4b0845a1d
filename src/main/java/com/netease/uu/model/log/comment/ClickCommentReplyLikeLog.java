/*
 * Builds the CLICK_REPLY_LIKE event with the same value shape as the reply-copy log: comment_type,
 * the parent id, the comment id under cid and the reply id under rid.
 */
package com.netease.uu.model.log.comment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ClickCommentReplyLikeLog extends BaseCommentLog {

    public ClickCommentReplyLikeLog(boolean community, String id, String commentId, String replyId) {
        super("CLICK_REPLY_LIKE", makeValue(community, id, commentId, replyId));
    }

    private static JsonElement makeValue(boolean community, String id, String commentId, String replyId) {
        JsonObject ret = new JsonObject();

        ret.addProperty("comment_type", getType(community));

        // With community true the id becomes post_id, and with it false the id becomes gid, so
        // consumers must read the key that matches comment_type.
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
