/*
 * Builds a log entry tagged OPEN_HUAWEI_STORE_DETAIL_FAILED and hands the OthersLog constructor a
 * JSON object that holds the gid and huawei_store_id values.
 */
package com.netease.uu.model.log.detail;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class OpenHuaweiStoreDetailFailedLog extends OthersLog {

    public OpenHuaweiStoreDetailFailedLog(String gid, String huaweiStoreId) {
        super("OPEN_HUAWEI_STORE_DETAIL_FAILED", makeParam(gid, huaweiStoreId));
    }

    /**
     * Static because it must run inside the super call, before the instance exists.
     */
    private static JsonObject makeParam(String gid, String huaweiStoreId) {
        JsonObject json = new JsonObject();
        json.addProperty("gid", gid);
        json.addProperty("huawei_store_id", huaweiStoreId);
        return json;
    }
}
