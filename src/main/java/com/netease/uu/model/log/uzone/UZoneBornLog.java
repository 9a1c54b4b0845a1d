/*
 * Analytics log entry of type U_ZONE_BORN whose value is a JSON object holding only the given gid.
 */
package com.netease.uu.model.log.uzone;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class UZoneBornLog extends OthersLog {

    public UZoneBornLog(String gid) {
        super("U_ZONE_BORN", makeValue(gid));
    }

    private static JsonObject makeValue(String gid) {
        JsonObject object = new JsonObject();
        object.addProperty("gid", gid);
        return object;
    }
}
