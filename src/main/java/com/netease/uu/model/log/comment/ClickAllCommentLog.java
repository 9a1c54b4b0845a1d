/*
 * Builds the CLICK_ALL_COMMENT log, whose value is a JSON object holding only the gid.
 */
package com.netease.uu.model.log.comment;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class ClickAllCommentLog extends BaseLog {
    public ClickAllCommentLog(String gid) {
        super("CLICK_ALL_COMMENT", makeValue(gid));
    }

    private static JsonElement makeValue(String gid) {
        return JsonObjectFactory.jsonObjectOf("gid", gid);
    }
}
