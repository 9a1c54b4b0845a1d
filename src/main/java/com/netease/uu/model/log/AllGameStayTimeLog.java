/*
 * Records time spent on a game-list tab as an ALL_GAME_STAY_TIME event, whose value holds the tab
 * type and the duration.
 */
package com.netease.uu.model.log;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;

public class AllGameStayTimeLog extends OthersLog {

    public AllGameStayTimeLog(String type, long duration) {
        super("ALL_GAME_STAY_TIME", makeValue(type, duration));
    }

    private static JsonObject makeValue(String type, long duration) {
        JsonObject value = JsonObjectFactory.create("tab", type);
        value.addProperty("duration", duration);

        return value;
    }
}
