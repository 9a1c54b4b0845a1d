/*
 * Records how long an album was viewed as an ALBUM_STAY_TIME event, whose value is a JSON object
 * holding album_id and duration.
 */
package com.netease.uu.model.log;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;

public class AlbumStayTimeLog extends OthersLog {

    public AlbumStayTimeLog(String albumId, long duration) {
        super("ALBUM_STAY_TIME", makeValue(albumId, duration));
    }

    private static JsonObject makeValue(String albumId, long duration) {
        JsonObject value = JsonObjectFactory.create("album_id", albumId);
        value.addProperty("duration", duration);
        return value;
    }
}
