/*
 * Builds the BOOST_HINT_FINISH log, passing OthersLog a JSON object that holds just the gid.
 */
package com.netease.uu.model.log.boost;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class BoostHintFinishLog extends OthersLog {
    public BoostHintFinishLog(String gid) {
        super("BOOST_HINT_FINISH", makeValue(gid));
    }

    private static JsonObject makeValue(String gid) {
        return JsonObjectFactory.jsonObjectOf("gid", gid);
    }
}
