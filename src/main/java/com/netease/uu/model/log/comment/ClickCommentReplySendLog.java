/*
 * Builds the CLICK_REPLY_SEND event, whose JSON value holds comment_type, the parent id, the
 * comment id under cid and the reply length, with length written as given.
 */
package com.netease.uu.model.log.comment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.comment.Extra;

public class ClickCommentReplySendLog extends BaseCommentLog {

    public ClickCommentReplySendLog(boolean community, String id, String commentId, long length, Extra extra) {
        super("CLICK_REPLY_SEND", makeValue(community, id, commentId, length, extra));
    }

    private static JsonElement makeValue(boolean community, String id, String commentId, long length, Extra extra) {
        JsonObject ret = new JsonObject();

        ret.addProperty("comment_type", getType(community));

        if (community) {
            ret.addProperty("post_id", id);
            // For community posts a gid is added from extra.posts only when extra and its posts
            // are both non-null, so a null extra still gives a log with post_id alone. Game
            // comments store the id argument itself as gid.
            if (extra != null && extra.posts != null) {
                ret.addProperty("gid", extra.posts.gid);
            }
        } else {
            ret.addProperty("gid", id);
        }
        ret.addProperty("cid", commentId);
        ret.addProperty("length", length);
        return ret;
    }
}
