/*
 * Builds a SHARE_NOTICE log event recording the notice id, the share platform and the outcome.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjectPairs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class NoticeShareLog extends BaseLog {
    public NoticeShareLog(String noticeId, String sharePlatform, boolean success) {
        super("SHARE_NOTICE", makeValue(noticeId, sharePlatform, success));
    }

    private static JsonElement makeValue(String noticeId, String sharePlatform, boolean success) {
        JsonObject value = JsonObjectPairs.of("notice_id", noticeId, "share_platform", sharePlatform);
        // The boolean becomes a word: true logs result "success", false logs "failed".
        value.addProperty("result", success ? "success" : "failed");
        return value;
    }
}
