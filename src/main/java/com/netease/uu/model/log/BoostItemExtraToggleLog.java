/*
 * Builds an OthersLog entry of type BOOST_ITEM_EXTRA_TOGGLE whose JSON parameters hold the game's
 * gid and chosen extra state; a null game leaves the parameters empty.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonObject;
import com.netease.uu.model.Game;

/**
 * 记录加速项附加开关的切换操作
 */
public class BoostItemExtraToggleLog extends OthersLog {

    public BoostItemExtraToggleLog(Game game, @Game.ExtraState String extraState) {
        super("BOOST_ITEM_EXTRA_TOGGLE", makeParam(game, extraState));
    }

    private static JsonObject makeParam(Game game, @Game.ExtraState String state) {
        JsonObject param = new JsonObject();
        if (game != null) {
            param.addProperty("gid", game.gid);
            param.addProperty("extra_state", state);
        }
        return param;
    }

}
