/*
 * Builds a DISCOVERY_WINDOW_DISPLAY event whose only input is the window's id, which
 * JsonObjectFactory stores under the id key.
 */
package com.netease.uu.model.log.discover;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class DiscoverWindowDisplayLog extends BaseLog {

    public DiscoverWindowDisplayLog(String id) {
        super("DISCOVERY_WINDOW_DISPLAY", makeValue(id));
    }

    private static JsonElement makeValue(String id) {
        return JsonObjectFactory.createJsonObject("id", id);
    }
}
