/*
 * Builds a GAME_UPGRADE_SUCCESS log whose JSON value holds the game id, the installer and, when
 * present, the downloaded version code.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.Game;

public class GameUpgradeSuccessLog extends BaseLog {
    public GameUpgradeSuccessLog(Game game, String installer) {
        super("GAME_UPGRADE_SUCCESS", makeValue(game, installer));
    }

    /**
     * Static so the value can be built before the BaseLog constructor call.
     */
    private static JsonElement makeValue(Game game, String installer) {
        JsonObject value = new JsonObject();
        value.addProperty("gid", game.gid);
        // Without download info the game_version_code key is left out instead of being written as
        // null.
        if (game.downloadInfo != null) {
            value.addProperty("game_version_code", game.downloadInfo.versionCode);
        }
        value.addProperty("installer", installer);
        return value;
    }
}
