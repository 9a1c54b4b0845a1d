/*
 * Builds a log entry tagged OPEN_HUAWEI_STORE_DETAIL whose JSON parameter object holds only the
 * gid, then passes both to the OthersLog constructor.
 */
package com.netease.uu.model.log.detail;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class OpenHuaweiStoreDetailLog extends OthersLog {

    public OpenHuaweiStoreDetailLog(String gid) {
        super("OPEN_HUAWEI_STORE_DETAIL", makeParam(gid));
    }

    private static JsonObject makeParam(String gid) {
        JsonObject json = new JsonObject();
        // Gson stores a null gid as JSON null rather than leaving the key out.
        json.addProperty("gid", gid);
        return json;
    }
}
