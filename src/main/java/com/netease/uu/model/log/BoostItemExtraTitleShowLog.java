/*
 * Builds a BOOST_ITEM_EXTRA_TITLE_SHOW event carrying the game's gid and the id of the title that
 * gameExtra.currentDisplayTitle picks for that game.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonObject;
import com.netease.uu.model.Game;

/**
 * The extra title of a boost list row came into view.
 */
public class BoostItemExtraTitleShowLog extends OthersLog {

    public BoostItemExtraTitleShowLog(Game game) {
        super("BOOST_ITEM_EXTRA_TITLE_SHOW", makeParam(game));
    }

    private static JsonObject makeParam(Game game) {
        JsonObject param = new JsonObject();
        param.addProperty("gid", game.gid);
        // The title is resolved when the log is created, and gameExtra must be non-null here.
        param.addProperty("id", game.gameExtra.currentDisplayTitle(game).id);
        return param;
    }
}
