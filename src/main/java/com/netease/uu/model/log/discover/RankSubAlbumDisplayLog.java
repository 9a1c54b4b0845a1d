/*
 * Builds an event logged as SUB_ALBUM_DISPLAY, without the "RANK" in the class name, from the
 * album id and sub-album id, both set in one HashUtils.of call.
 */
package com.netease.uu.model.log.discover;

import util.HashUtils;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class RankSubAlbumDisplayLog extends BaseLog {

    public RankSubAlbumDisplayLog(String albumId, String subAlbumId) {
        super("SUB_ALBUM_DISPLAY", makeValue(albumId, subAlbumId));
    }

    private static JsonElement makeValue(String albumId, String subAlbumId) {
        return HashUtils.of("album_id", albumId, "sub_album_id", subAlbumId);
    }
}
