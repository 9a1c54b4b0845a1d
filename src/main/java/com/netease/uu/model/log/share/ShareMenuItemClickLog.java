/*
 * Records a SHARE_MENU_ITEM_CLICK event for the chosen share platform. id and platform always go
 * to HashUtils.jsonOf. source, source_id and from are added only when non-null.
 */
package com.netease.uu.model.log.share;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class ShareMenuItemClickLog extends OthersLog {

    public ShareMenuItemClickLog(String id, String platform, String source, String sourceId,
                                 String from) {
        super("SHARE_MENU_ITEM_CLICK", makeValue(id, platform, source, sourceId, from));
    }

    public static JsonObject makeValue(String id, String platform, String source, String sourceId,
                                       String from) {
        JsonObject object = HashUtils.jsonOf("id", id, "platform", platform);
        // Skipping nulls means a missing source leaves no key at all rather than a JSON null.
        if (source != null) object.addProperty("source", source);
        if (sourceId != null) object.addProperty("source_id", sourceId);
        if (from != null) object.addProperty("from", from);
        return object;
    }
}
