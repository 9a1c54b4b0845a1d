/*
 * Builds a CLICK_GIFT_RECEIVE event for a game and a numeric id, recording whether the receive
 * succeeded. Starting from a gid-only object, it then adds id as a JSON number and received as a
 * JSON boolean.
 */
package com.netease.uu.model.log.detail;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class ClickGiftReceiveLog extends BaseLog {

    public ClickGiftReceiveLog(String gid, int id, boolean received) {
        super("CLICK_GIFT_RECEIVE", makeValue(gid, id, received));
    }

    private static JsonElement makeValue(String gid, int id, boolean received) {
        JsonObject jsonObject = JsonObjectFactory.createJsonObject("gid", gid);
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("received", received);
        return jsonObject;
    }
}
