/*
 * Builds a CLICK_BOOST_LIST_BUTTON log event whose value is a JSON object of gid and type, with no
 * device fields.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjectPairs;

import com.google.gson.JsonElement;

public class ClickBoostListButtonLog extends BaseLog {

    public ClickBoostListButtonLog(String gid, String type) {
        super("CLICK_BOOST_LIST_BUTTON", makeValue(gid, type));
    }

    private static JsonElement makeValue(String gid, String type) {
        return JsonObjectPairs.of("gid", gid, "type", type);
    }
}
