/*
 * Builds a CLICK_BANNER_ALBUM event through OthersLog, with a payload holding only the clicked
 * banner's id under the id key.
 */
package com.netease.uu.model.log.discover;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class ClickBannerAlbumLog extends OthersLog {

    public ClickBannerAlbumLog(String id) {
        super("CLICK_BANNER_ALBUM", getParams(id));
    }

    private static JsonObject getParams(String id) {
        return JsonObjectFactory.createJsonObject("id", id);
    }
}
