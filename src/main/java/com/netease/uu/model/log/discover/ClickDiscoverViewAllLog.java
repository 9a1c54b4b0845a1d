/*
 * Builds a CLICK_VIEW_ALL event for one album, with the album id stored under the album_id key,
 * not under id.
 */
package com.netease.uu.model.log.discover;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class ClickDiscoverViewAllLog extends BaseLog {

    public ClickDiscoverViewAllLog(String albumId) {
        super("CLICK_VIEW_ALL", makeValue(albumId));
    }

    private static JsonElement makeValue(String albumId) {
        return JsonObjectFactory.createJsonObject("album_id", albumId);
    }
}
