/*
 * Reports the boost list after a change as an OthersLog event whose payload holds the games' gids
 * under the key gids.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.uu.model.Game;

import java.util.List;

/**
 * The games of the boost list after it changed, in list order.
 */
public class BoostListUpdateLog extends OthersLog {

    public BoostListUpdateLog(List<Game> games) {
        super("BOOST_LIST_UPDATE", makeParam(games));
    }

    private static JsonObject makeParam(List<Game> games) {
        JsonArray array = new JsonArray();
        // One entry per game, in list order; an empty list gives an empty array.
        for (Game game : games) {
            array.add(game.gid);
        }
        JsonObject param = new JsonObject();
        param.add("gids", array);
        return param;
    }
}
