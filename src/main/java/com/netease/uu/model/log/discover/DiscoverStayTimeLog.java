/*
 * Logs the discover page's time on screen as an OthersLog event named DISCOVERY_STAY_TIME, whose
 * payload holds the given duration under duration.
 */
package com.netease.uu.model.log.discover;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

/**
 * How long (ms) the discover page stayed on screen.
 */
public class DiscoverStayTimeLog extends OthersLog {

    public DiscoverStayTimeLog(long duration) {
        super("DISCOVERY_STAY_TIME", makeValue(duration));
    }

    private static JsonObject makeValue(long duration) {
        JsonObject value = new JsonObject();
        value.addProperty("duration", duration);
        return value;
    }
}
