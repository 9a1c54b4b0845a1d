/*
 * Builds the ACC_LIMIT_ALERT log, passing OthersLog a JSON object with gid, title and id.
 */
package com.netease.uu.model.log.boost;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class AccLimitAlertLog extends OthersLog {
    public AccLimitAlertLog(String gid, String title, String id) {
        super("ACC_LIMIT_ALERT", makeParam(gid, title, id));
    }

    private static JsonObject makeParam(String gid, String title, String id) {
        JsonObject param = HashUtils.jsonObjectOf("gid", gid, "title", title);

        // id is added separately because the helper call only takes the first two pairs.
        param.addProperty("id", id);
        return param;
    }
}
