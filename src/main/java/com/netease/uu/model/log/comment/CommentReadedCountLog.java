/*
 * Logs how far a comment list was read as a BaseCommentLog event named COMMENT_READED_COUNT, with
 * getType's comment type, the id and the count.
 */
package com.netease.uu.model.log.comment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** How far (the last comment's position) the user read down a game's (or a post's) comment list. */
public class CommentReadedCountLog extends BaseCommentLog {

    public CommentReadedCountLog(boolean community, String id, int count) {
        super("COMMENT_READED_COUNT", makeValue(community, id, count));
    }

    private static JsonElement makeValue(boolean community, String id, int count) {
        JsonObject ret = new JsonObject();
        ret.addProperty("comment_type", getType(community));
        // Community comments key the id as post_id, game comments as gid; e.g. (false, "7", 12)
        // gives gid 7.
        ret.addProperty(community ? "post_id" : "gid", id);
        ret.addProperty("count", count);
        return ret;
    }
}
