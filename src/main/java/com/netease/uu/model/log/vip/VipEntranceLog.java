/*
 * Builds a "VIP_ENTRANCE" log from an entrance id, an optional jump URL and a From source tag; the
 * static makeValue runs before the BaseLog constructor and packs all three into one JSON object.
 */
package com.netease.uu.model.log.vip;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VipEntranceLog extends BaseLog {

    public VipEntranceLog(String id, String jumpUrl, @From String from) {
        super("VIP_ENTRANCE", makeValue(id, jumpUrl, from));
    }

    private static JsonObject makeValue(String id, String jumpUrl, @From String from) {
        JsonObject object = JsonObjectFactory.ofProperty("id", id);
        // A null jumpUrl leaves the "jump_url" key out entirely instead of writing a JSON null.
        if (jumpUrl != null) {
            object.addProperty("jump_url", jumpUrl);
        }
        object.addProperty("from", from);
        return object;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface From {
        String VIP_BUTTON = "vip_button";
        String CARD = "card";
    }
}
