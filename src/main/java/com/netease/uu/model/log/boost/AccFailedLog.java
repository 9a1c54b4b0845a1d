/*
 * Builds an "ACC_FAIL" log entry for BaseLog whose JSON value carries the given gid, acc_id and
 * reason, plus the current network type.
 */
package com.netease.uu.model.log.boost;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;
import com.netease.uu.utils.NetworkTypeUtils;

public class AccFailedLog extends BaseLog {

    public AccFailedLog(String gid, String accId, String reason) {
        super("ACC_FAIL", makeValue(gid, accId, reason));
    }
    
    private static JsonElement makeValue(String gid, String accId, String reason) {
        JsonObject value = new JsonObject();
        value.addProperty("gid", gid);
        value.addProperty("acc_id", accId);
        // The network type is read when the entry is constructed, so it reflects the connection at
        // that moment.
        value.addProperty("network_type", NetworkTypeUtils.getNetworkType());
        value.addProperty("reason", reason);
        return value;
    }
}
