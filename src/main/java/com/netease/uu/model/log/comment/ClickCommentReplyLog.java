/*
 * Builds the CLICK_COMMENT_REPLY_LANDLORD log. The comment_type comes from getType in
 * BaseCommentLog, and the post flag decides which key the id is stored under.
 */
package com.netease.uu.model.log.comment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.netease.ps.framework.utils.StringUtils;

public class ClickCommentReplyLog extends BaseCommentLog {
    public ClickCommentReplyLog(boolean post, String id, String cid, String rid) {
        super("CLICK_COMMENT_REPLY_LANDLORD", makeValue(post, id, cid, rid));
    }

    private static JsonElement makeValue(boolean post, String id, String cid, String rid) {
        JsonObject value = new JsonObject();

        value.addProperty("comment_type", getType(post));
        // When post is true the id is stored as post_id; when it is false it is stored as gid.
        if (post) {
            value.addProperty("post_id", id);
        } else {
            value.addProperty("gid", id);
        }
        value.addProperty("cid", cid);
        // rid is added only when StringUtils.isNotEmpty accepts it, so an empty rid leaves the key
        // out altogether.
        if (StringUtils.isNotEmpty(rid)) {
            value.addProperty("rid", rid);
        }
        return value;
    }
}
