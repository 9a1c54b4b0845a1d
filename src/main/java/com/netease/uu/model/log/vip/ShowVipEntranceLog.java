/*
 * Builds a "SHOW_VIP_ENTRANCE" log whose value is a JSON object holding only the given id under
 * the key "id".
 */
package com.netease.uu.model.log.vip;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class ShowVipEntranceLog extends BaseLog {

    public ShowVipEntranceLog(String id) {
        super("SHOW_VIP_ENTRANCE", makeValue(id));
    }

    private static JsonObject makeValue(String id) {
        return JsonObjectFactory.ofProperty("id", id);
    }
}
