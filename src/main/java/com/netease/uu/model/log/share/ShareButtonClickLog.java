/*
 * Records a SHARE_BUTTON_CLICK event. Both constructors use the same makeValue. The four-argument
 * one fixes bubble_showed to false, and the five-argument one lets the caller choose.
 */
package com.netease.uu.model.log.share;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class ShareButtonClickLog extends OthersLog {

    public ShareButtonClickLog(String id, String source, String sourceId, String from) {
        super("SHARE_BUTTON_CLICK", makeValue(id, source, sourceId, false, from));
    }

    public static JsonObject makeValue(String id, String source, String sourceId,
                                       boolean bubbleShowed, String from) {
        JsonObject object = JsonObjectFactory.create("id", id);
        // Nulls are skipped because Gson's addProperty would write them as JSON null. For example,
        // with source, sourceId and from all null, only the id entry and bubble_showed remain.
        if (source != null) object.addProperty("source", source);
        if (sourceId != null) object.addProperty("source_id", sourceId);
        object.addProperty("bubble_showed", bubbleShowed);
        if (from != null) object.addProperty("from", from);
        return object;
    }

    public ShareButtonClickLog(String id, String source, String sourceId, boolean bubbleShowed,
                               String from) {
        super("SHARE_BUTTON_CLICK", makeValue(id, source, sourceId, bubbleShowed, from));
    }
}
