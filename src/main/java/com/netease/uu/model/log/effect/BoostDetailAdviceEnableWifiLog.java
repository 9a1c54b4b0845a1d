/*
 * Sends the ACC_DETAIL_ADVICE_ENABLE_WIFI_BTN event through OthersLog, with a parameter object
 * holding only the gid.
 */
package com.netease.uu.model.log.effect;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class BoostDetailAdviceEnableWifiLog extends OthersLog {
    public BoostDetailAdviceEnableWifiLog(String gid) {
        super("ACC_DETAIL_ADVICE_ENABLE_WIFI_BTN", makeParam(gid));
    }

    /**
     * Static so it can be called inside the super(...) argument list.
     */
    private static JsonObject makeParam(String gid) {
        return JsonObjectFactory.create("gid",gid);
    }
}
