/*
 * Builds a GAME_DETAIL_OPEN event with the game id, the source the page was opened from, and an
 * album id.
 */
package com.netease.uu.model.log.detail;

import util.HashUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class GameDetailOpenLog extends BaseLog {

    public GameDetailOpenLog(String gid, String from, String albumId) {
        super("GAME_DETAIL_OPEN", makeValue(gid, from, albumId));
    }

    private static JsonElement makeValue(String gid, String from, String albumId) {
        JsonObject jsonObject = HashUtils.of("gid", gid, "from", from);
        // album_id is always added, so a null album id is written as JSON null instead of being
        // left out.
        jsonObject.addProperty("album_id", albumId);
        return jsonObject;
    }
}
