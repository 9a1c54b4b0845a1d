/*
 * Builds a CLOSE_DISCOVERY_WINDOW event whose only input is the window's id, which
 * JsonObjectFactory stores under the id key.
 */
package com.netease.uu.model.log.discover;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class CloseDiscoverWindowLog extends BaseLog {

    public CloseDiscoverWindowLog(String id) {
        super("CLOSE_DISCOVERY_WINDOW", makeValue(id));
    }

    private static JsonElement makeValue(String id) {
        return JsonObjectFactory.createJsonObject("id", id);
    }
}
