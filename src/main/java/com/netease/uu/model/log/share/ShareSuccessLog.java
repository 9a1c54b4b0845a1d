/*
 * Records a SHARE_SUCCESS event with the same payload layout as the menu-item click. It holds id
 * and platform, then source, source_id and from when they are non-null.
 */
package com.netease.uu.model.log.share;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class ShareSuccessLog extends OthersLog {

    public ShareSuccessLog(String id, String platform, String source, String sourceId,
                           String from) {
        super("SHARE_SUCCESS", makeValue(id, platform, source, sourceId, from));
    }

    /**
     * Public, so the payload can be built without constructing the log. It has to be static anyway
     * because the constructor calls it inside super(...).
     */
    public static JsonObject makeValue(String id, String platform, String source, String sourceId,
                                       String from) {
        JsonObject object = HashUtils.jsonOf("id", id, "platform", platform);
        if (source != null) object.addProperty("source", source);
        if (sourceId != null) object.addProperty("source_id", sourceId);
        if (from != null) object.addProperty("from", from);
        return object;
    }
}
