/*
 * Logs how long a comment list stayed open as a BaseCommentLog event named COMMENT_LIST_STAY_TIME,
 * carrying getType's comment type, the id and the duration.
 */
package com.netease.uu.model.log.comment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** How long (ms) the full comment list of a game (or of a post) stayed open. */
public class CommentListStayTimeLog extends BaseCommentLog {

    public CommentListStayTimeLog(boolean community, String id, long duration) {
        super("COMMENT_LIST_STAY_TIME", makeValue(community, id, duration));
    }

    private static JsonElement makeValue(boolean community, String id, long duration) {
        JsonObject ret = new JsonObject();
        ret.addProperty("comment_type", getType(community));
        // The id goes under post_id when community is true, else under gid; e.g. (true, "42", 500)
        // gives post_id 42.
        ret.addProperty(community ? "post_id" : "gid", id);
        ret.addProperty("duration", duration);
        return ret;
    }
}
