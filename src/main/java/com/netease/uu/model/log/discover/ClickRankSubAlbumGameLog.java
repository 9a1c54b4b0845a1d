/*
 * Builds an event logged as CLICK_SUB_ALBUM_GAME from album id, sub-album id and game id. Its
 * payload has the same shape as the category-album click, but it is logged under a different event
 * name.
 */
package com.netease.uu.model.log.discover;

import util.HashUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class ClickRankSubAlbumGameLog extends BaseLog {

    public ClickRankSubAlbumGameLog(String albumId, String subAlbumId, String gid) {
        super("CLICK_SUB_ALBUM_GAME", makeValue(albumId, subAlbumId, gid));
    }

    private static JsonElement makeValue(String albumId, String subAlbumId, String gid) {
        JsonObject jsonObject = HashUtils.of("album_id", albumId, "sub_album_id", subAlbumId);
        // gid is added after the two album keys because HashUtils.of receives only two pairs here.
        jsonObject.addProperty("gid", gid);
        return jsonObject;
    }
}
