/*
 * Builds a BOOST_GAME_LIST event whose parameter object holds gids, a JSON array of the given game
 * ids in list order; an empty list gives an empty array.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The games of the boost list when it was first shown, in list order.
 */
public class BoostGameListLog extends OthersLog {

    public BoostGameListLog(List<String> gids) {
        super("BOOST_GAME_LIST", makeParam(gids));
    }

    private static JsonObject makeParam(List<String> gids) {
        JsonArray array = new JsonArray();
        for (String gid : gids) {
            array.add(gid);
        }
        JsonObject param = new JsonObject();
        param.add("gids", array);
        return param;
    }
}
