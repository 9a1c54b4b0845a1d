/*
 * Builds a log event typed CLICK_REPLY_EDIT whose value is a JSON object holding the given gid,
 * cid and rid. Gson stores a null argument as JSON null, so every key is always present.
 */
package com.netease.uu.model.log.comment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class ClickCommentReplyEditLog extends BaseLog {
    public ClickCommentReplyEditLog(String gid, String cid, String rid) {
        super("CLICK_REPLY_EDIT", makeValue(gid, cid, rid));
    }

    private static JsonElement makeValue(String gid, String cid, String rid) {
        JsonObject v = new JsonObject();
        v.addProperty("gid", gid);
        v.addProperty("cid", cid);
        v.addProperty("rid", rid);
        return v;
    }
}
