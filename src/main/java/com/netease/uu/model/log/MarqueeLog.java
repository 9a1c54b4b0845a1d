/*
 * Builds a MARQUEE log event recording a marquee's id, where it appeared (type) and what happened
 * to it (status).
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjectPairs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MarqueeLog extends BaseLog {
    public MarqueeLog(String id, String type, String status) {
        super("MARQUEE", makeValue(id, type, status));
    }

    /**
     * Static because it runs inside the super(...) call. status is added after the id/type pair.
     */
    private static JsonElement makeValue(String id, String type, String status) {
        JsonObject value = JsonObjectPairs.of("id", id, "type", type);
        value.addProperty("status", status);
        return value;
    }

    /**
     * Values for type, naming the screen the marquee was on. With SOURCE retention, this
     * annotation exists only at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String BOOST_DETAIL = "boost_detail";
        String GAME_DETAIL = "game_detail";
        String BOOST_LIST = "boost_list";
        String UZONE = "u_zone";
    }

    /**
     * Values for status: display, click or close. The constructor takes any string, so values
     * outside these are logged as given.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        String DISPLAY = "display";
        String CLICK = "click";
        String CLOSE = "close";
    }
}
