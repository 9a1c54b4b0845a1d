/*
 * Records a SHARE_SCREENSHOT event with the id, plus source and source_id when each is non-null.
 */
package com.netease.uu.model.log.share;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class ShareScreenshotLog extends OthersLog {

    public ShareScreenshotLog(String id, String source, String sourceId) {
        super("SHARE_SCREENSHOT", makeValue(id, source, sourceId));
    }

    public static JsonObject makeValue(String id, String source, String sourceId) {
        JsonObject object = JsonObjectFactory.create("id", id);
        // Each optional key is guarded on its own, so source can be present without source_id and
        // the other way round.
        if (source != null) object.addProperty("source", source);
        if (sourceId != null) object.addProperty("source_id", sourceId);
        return object;
    }
}
