/*
 * Builds an event logged as CLICK_DISCOVERY_BANNER, a name that does not match the class, with the
 * clicked item's id.
 */
package com.netease.uu.model.log.discover;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class ClickDiscoverGalleryLog extends BaseLog {

    public ClickDiscoverGalleryLog(String id) {
        super("CLICK_DISCOVERY_BANNER", makeValue(id));
    }

    private static JsonElement makeValue(String id) {
        return JsonObjectFactory.createJsonObject("id", id);
    }
}
