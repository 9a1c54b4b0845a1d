/*
 * Records an IMAGE_VIEWER_SHARE_CLICK event with id, source, source_id and the long_click boolean.
 */
package com.netease.uu.model.log.share;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class ImageViewerShareClickLog extends OthersLog {

    public ImageViewerShareClickLog(String id,
            String source,
            String sourceId,
            boolean longClick) {
        super("IMAGE_VIEWER_SHARE_CLICK", makeValue(id, source, sourceId, longClick));
    }

    public static JsonObject makeValue(
            String id,
            String source,
            String sourceId,
            boolean longClick) {
        JsonObject value = HashUtils.jsonOf("id", id, "source", source);
        // Unlike the share logs, source_id is added even when null. Gson's addProperty then stores
        // a JSON null rather than leaving the key out.
        value.addProperty("source_id", sourceId);
        value.addProperty("long_click", longClick);
        return value;
    }
}
