/*
 * Builds a "VISIT_MARQUEE_LINK_DURATION" event through OthersLog, with a parameter object holding
 * the link "id" and the visit "duration" passed in by the caller.
 */
package com.netease.uu.model.log;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;

public class VisitMarqueeLinkDurationLog extends OthersLog {
    public VisitMarqueeLinkDurationLog(String id, long duration) {
        super("VISIT_MARQUEE_LINK_DURATION", makeValue(id, duration));
    }

    private static JsonObject makeValue(String id, long duration) {
        JsonObject ret = JsonObjectFactory.singleProperty("id", id);
        ret.addProperty("duration", duration);
        return ret;
    }
}
