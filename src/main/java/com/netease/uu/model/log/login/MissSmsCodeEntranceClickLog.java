/*
 * Records a MISS_SMSCODE_ENTRANCE_CLICK event. The area code passed in is stored under the key
 * country_code, the same key the other login logs use.
 */
package com.netease.uu.model.log.login;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class MissSmsCodeEntranceClickLog extends OthersLog {
    public MissSmsCodeEntranceClickLog(String areaCode) {
        super("MISS_SMSCODE_ENTRANCE_CLICK", makeParam(areaCode));
    }

    private static JsonObject makeParam(String areaCode) {
        return JsonObjectFactory.create("country_code", areaCode);
    }
}
