/*
 * Logs a hard-core card video action as an OthersLog event named CLICK_HARD_CORE_CARD_VIDEO. The
 * payload starts from HashUtils.of with the card's comment id and its game's gid, then adds the
 * album id, the behaviour and the page as passed.
 */
package com.netease.uu.model.log.hardcore;

import com.google.gson.JsonObject;
import com.netease.uu.model.HardCore;
import com.netease.uu.model.log.OthersLog;

import util.HashUtils;

/**
 * The user started, stopped or resumed ("start", "stop", "continue") a hard-core card's video, on
 * the discover page or in the album ("discover", "detail").
 */
public class ClickHardCoreCardVideoLog extends OthersLog {

    public ClickHardCoreCardVideoLog(HardCore hardCore, String albumId, String behavior, String page) {
        super("CLICK_HARD_CORE_CARD_VIDEO", makeValue(hardCore, albumId, behavior, page));
    }

    private static JsonObject makeValue(HardCore hardCore, String albumId, String behavior, String page) {
        JsonObject object = HashUtils.of("comment_id", hardCore.commentId, "gid", hardCore.game.gid);
        object.addProperty("album_id", albumId);
        // The key is spelled behaviour while the parameter is behavior.
        object.addProperty("behaviour", behavior);
        object.addProperty("page", page);
        return object;
    }
}
