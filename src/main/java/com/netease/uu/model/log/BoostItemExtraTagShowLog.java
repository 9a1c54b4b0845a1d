/*
 * Builds a BOOST_ITEM_EXTRA_TAG_SHOW event carrying the game's gid and the id of its tag at the
 * given index.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonObject;
import com.netease.uu.model.Game;

/**
 * The index-th extra tag of a boost list row came into view.
 */
public class BoostItemExtraTagShowLog extends OthersLog {

    public BoostItemExtraTagShowLog(Game game, int index) {
        super("BOOST_ITEM_EXTRA_TAG_SHOW", makeParam(game, index));
    }

    private static JsonObject makeParam(Game game, int index) {
        JsonObject param = new JsonObject();
        param.addProperty("gid", game.gid);
        // index must lie within game.gameExtra.tags, or get throws before the event is built.
        param.addProperty("id", game.gameExtra.tags.get(index).id);
        return param;
    }
}
