/*
 * Builds the BOOST_HINT_BACK log, passing OthersLog a JSON object that holds just the gid.
 */
package com.netease.uu.model.log.boost;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class BoostHintBackLog extends OthersLog {
    public BoostHintBackLog(String gid) {
        super("BOOST_HINT_BACK", makeValue(gid));
    }

    private static JsonObject makeValue(String gid) {
        return JsonObjectFactory.jsonObjectOf("gid", gid);
    }
}
