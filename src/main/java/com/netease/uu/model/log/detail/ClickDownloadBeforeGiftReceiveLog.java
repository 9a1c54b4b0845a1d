/*
 * Builds a CLICK_DOWNLOAD_BEFORE_GIFT_RECEIVE event for a game and a numeric id, recording whether
 * the user chose to download. The payload starts from a gid-only object, and the two extra fields
 * are then added as a JSON number and a boolean rather than as strings.
 */
package com.netease.uu.model.log.detail;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class ClickDownloadBeforeGiftReceiveLog extends BaseLog {

    public ClickDownloadBeforeGiftReceiveLog(String gid, int id, boolean download) {
        super("CLICK_DOWNLOAD_BEFORE_GIFT_RECEIVE", makeValue(gid, id, download));
    }

    private static JsonElement makeValue(String gid, int id, boolean download) {
        JsonObject jsonObject = JsonObjectFactory.createJsonObject("gid", gid);
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("download", download);
        return jsonObject;
    }
}
