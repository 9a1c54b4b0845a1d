/*
 * Builds the CLICK_COMMENT_COPY event, whose JSON value holds only comment_type, so it records
 * community (1) or game (0) but names no comment.
 */
package com.netease.uu.model.log.comment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ClickCommentCopyLog extends BaseCommentLog {

    public ClickCommentCopyLog(boolean community) {
        super("CLICK_COMMENT_COPY", makeValue(community));
    }

    private static JsonElement makeValue(boolean community) {
        JsonObject ret = new JsonObject();

        ret.addProperty("comment_type", getType(community));

        return ret;
    }
}
