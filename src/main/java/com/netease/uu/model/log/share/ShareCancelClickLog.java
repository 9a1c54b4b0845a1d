/*
 * Records a SHARE_CANCEL_CLICK event. It passes id to the factory, then adds source, source_id and
 * from only when they are non-null.
 */
package com.netease.uu.model.log.share;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class ShareCancelClickLog extends OthersLog {

    public ShareCancelClickLog(String id, String source, String sourceId, String from) {
        super("SHARE_CANCEL_CLICK", makeValue(id, source, sourceId, from));
    }

    public static JsonObject makeValue(String id, String source, String sourceId, String from) {
        JsonObject object = JsonObjectFactory.create("id", id);
        // The null checks keep absent values out of the payload. Without them, addProperty with a
        // null string would store a JSON null entry for that key.
        if (source != null) object.addProperty("source", source);
        if (sourceId != null) object.addProperty("source_id", sourceId);
        if (from != null) object.addProperty("from", from);
        return object;
    }
}
