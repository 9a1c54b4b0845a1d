/*
 * Logs scrolled-past albums as an OthersLog event named ALBUM_READED_COUNT, whose payload holds
 * the ids as a JSON array under album_ids and their number under count.
 */
package com.netease.uu.model.log.discover;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import java.util.List;

/**
 * The albums of the discover feed that the user has scrolled past since the last report.
 */
public class AlbumReadedCountLog extends OthersLog {

    public AlbumReadedCountLog(List<String> albumIds) {
        super("ALBUM_READED_COUNT", makeValue(albumIds));
    }

    private static JsonObject makeValue(List<String> albumIds) {
        JsonArray ids = new JsonArray();
        for (String id : albumIds) {
            ids.add(id);
        }
        JsonObject value = new JsonObject();
        value.add("album_ids", ids);
        // count is the list size, duplicates included; three ids give 3, an empty list 0.
        value.addProperty("count", albumIds.size());
        return value;
    }
}
