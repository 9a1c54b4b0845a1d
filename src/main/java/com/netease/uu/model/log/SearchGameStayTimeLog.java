/*
 * Logs the search's time on screen as an OthersLog event named SEARCH_GAME_STAY_TIME, whose
 * payload holds the duration as passed, under duration.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonObject;

/**
 * How long (ms) the game search stayed on screen.
 */
public class SearchGameStayTimeLog extends OthersLog {

    public SearchGameStayTimeLog(long duration) {
        super("SEARCH_GAME_STAY_TIME", makeValue(duration));
    }

    private static JsonObject makeValue(long duration) {
        JsonObject value = new JsonObject();
        value.addProperty("duration", duration);
        return value;
    }
}
