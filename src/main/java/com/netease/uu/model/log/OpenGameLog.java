/*
 * Builds an OPEN_GAME log event whose value pairs gid with the launched package_name.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjectPairs;

import com.google.gson.JsonObject;

public class OpenGameLog extends BaseLog {
    public OpenGameLog(String gid, String packageName) {
        super("OPEN_GAME", makeValue(gid, packageName));
    }

    private static JsonObject makeValue(String gid, String packageName) {
        return JsonObjectPairs.of("gid", gid, "package_name", packageName);
    }
}
