/*
 * Builds the CLICK_COMMENT_SEND event, whose JSON value holds comment_type, the parent id and
 * length; unlike the reply-send log it carries no cid.
 */
package com.netease.uu.model.log.comment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.comment.Extra;

public class ClickCommentSendLog extends BaseCommentLog {

    public ClickCommentSendLog(boolean community, String id, long length, Extra extra) {
        super("CLICK_COMMENT_SEND", makeValue(community, id, length, extra));
    }

    private static JsonElement makeValue(boolean community, String id, long length, Extra extra) {
        JsonObject ret = new JsonObject();

        ret.addProperty("comment_type", getType(community));

        if (community) {
            ret.addProperty("post_id", id);
            // A community value takes gid from extra.posts only when extra and posts are non-null;
            // otherwise it carries post_id alone, and a game value always uses the id argument as
            // gid.
            if (extra != null && extra.posts != null) {
                ret.addProperty("gid", extra.posts.gid);
            }
        } else {
            ret.addProperty("gid", id);
        }
        ret.addProperty("length", length);
        return ret;
    }
}
