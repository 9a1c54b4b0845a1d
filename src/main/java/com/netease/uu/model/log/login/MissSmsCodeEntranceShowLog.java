/*
 * Records a MISS_SMSCODE_ENTRANCE_SHOW event. The area code argument is stored under the key
 * country_code, matching the click log.
 */
package com.netease.uu.model.log.login;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class MissSmsCodeEntranceShowLog extends OthersLog {
    public MissSmsCodeEntranceShowLog(String areaCode) {
        super("MISS_SMSCODE_ENTRANCE_SHOW", makeParam(areaCode));
    }

    private static JsonObject makeParam(String areaCode) {
        return JsonObjectFactory.create("country_code", areaCode);
    }
}
