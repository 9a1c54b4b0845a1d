/*
 * Builds a GAME_DETAIL_STAY_TIME event holding the game id and a duration. Unlike most events
 * here, it extends OthersLog, and its makeValue returns JsonObject. The duration is passed through
 * unchanged as a JSON number.
 */
package com.netease.uu.model.log.detail;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class GameDetailStayTimeLog extends OthersLog {

    public GameDetailStayTimeLog(String gid, long duration) {
        super("GAME_DETAIL_STAY_TIME", makeValue(gid, duration));
    }

    private static JsonObject makeValue(String gid, long duration) {
        JsonObject jsonObject = JsonObjectFactory.createJsonObject("gid", gid);
        jsonObject.addProperty("duration", duration);
        return jsonObject;
    }
}
