/*
 * Sends CLICK_HARD_CORE_CARD_DOWNLOAD_BUTTON through OthersLog with the comment, gid, album and
 * behavior strings.
 */
package com.netease.uu.model.log.hardcore;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class ClickHardCoreCardDownloadButtonLog extends OthersLog {
    public ClickHardCoreCardDownloadButtonLog(String commentId, String gid, String albumId, String behavior) {
        super("CLICK_HARD_CORE_CARD_DOWNLOAD_BUTTON", makeValue(commentId, gid, albumId, behavior));
    }

    private static JsonObject makeValue(String commentId, String gid, String albumId, String behavior) {
        // HashUtils.of pairs keys with values in argument order, giving comment_id and gid; the
        // album and behavior fields are added below.
        JsonObject object = HashUtils.of("comment_id", commentId, "gid", gid);
        object.addProperty("album_id", albumId);
        // The key is spelled "behaviour" though the parameter is behavior, so readers must match
        // the key exactly.
        object.addProperty("behaviour", behavior);
        return object;
    }
}
