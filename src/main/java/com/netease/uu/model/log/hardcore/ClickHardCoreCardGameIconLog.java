/*
 * Logs an icon tap as an OthersLog event named CLICK_HARD_CORE_CARD_GAME_ICON.
 */
package com.netease.uu.model.log.hardcore;

import com.google.gson.JsonObject;
import com.netease.uu.model.HardCore;
import com.netease.uu.model.log.OthersLog;

import util.HashUtils;

/**
 * A tap on the game icon of a hard-core card (detail mode).
 */
public class ClickHardCoreCardGameIconLog extends OthersLog {

    public ClickHardCoreCardGameIconLog(HardCore hardCore, String albumId) {
        super("CLICK_HARD_CORE_CARD_GAME_ICON", makeValue(hardCore, albumId));
    }

    private static JsonObject makeValue(HardCore hardCore, String albumId) {
        // HashUtils.of starts the object with the card's comment id and its game's gid, and
        // album_id is then added to it. Both hardCore and hardCore.game are dereferenced, so
        // neither may be null.
        JsonObject object = HashUtils.of("comment_id", hardCore.commentId, "gid", hardCore.game.gid);
        object.addProperty("album_id", albumId);
        return object;
    }
}
