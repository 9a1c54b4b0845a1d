/*
 * Builds a CLICK_DETAIL_BUTTON event whose payload holds gid, type and from, plus group_id only
 * when a group id is supplied.
 */
package com.netease.uu.model.log.detail;

import util.HashUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class ClickDetailButtonLog extends BaseLog {

    public ClickDetailButtonLog(String gid, String type, String from, String groupId) {
        super("CLICK_DETAIL_BUTTON", makeValue(gid, type, from, groupId));
    }

    private static JsonElement makeValue(String gid, String type, String from, String groupId) {
        JsonObject jsonObject = HashUtils.of("gid", gid, "type", type);
        jsonObject.addProperty("from", from);
        // Skipping null keeps group_id out of the payload entirely, whereas a null from is still
        // written, as JSON null by Gson's addProperty.
        if (groupId != null) jsonObject.addProperty("group_id", groupId);
        return jsonObject;
    }
}
