/*
 * Builds a CLICK_NORMAL_ALBUM_GAME event that pairs the album id with the clicked game id, in a
 * single HashUtils.of call.
 */
package com.netease.uu.model.log.discover;

import util.HashUtils;

import com.google.gson.JsonElement;
import com.netease.uu.model.log.BaseLog;

public class ClickNormalAlbumGameLog extends BaseLog {

    public ClickNormalAlbumGameLog(String albumId, String gid) {
        super("CLICK_NORMAL_ALBUM_GAME", makeValue(albumId, gid));
    }

    private static JsonElement makeValue(String albumId, String gid) {
        return HashUtils.of("album_id", albumId, "gid", gid);
    }
}
