/*
 * Builds a CLICK_CATEGORY_ALBUM_GAME event that identifies a clicked game by album id, sub-album
 * id and game id.
 */
package com.netease.uu.model.log.discover;

import util.HashUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class ClickCategoryAlbumGameLog extends BaseLog {

    public ClickCategoryAlbumGameLog(String albumId, String subAlbumId, String gid) {
        super("CLICK_CATEGORY_ALBUM_GAME", makeValue(albumId, subAlbumId, gid));
    }

    private static JsonElement makeValue(String albumId, String subAlbumId, String gid) {
        JsonObject jsonObject = HashUtils.of("album_id", albumId, "sub_album_id", subAlbumId);
        // HashUtils.of takes two key-value pairs here, so the third id, gid, is added afterwards
        // to the object it returns.
        jsonObject.addProperty("gid", gid);
        return jsonObject;
    }
}
