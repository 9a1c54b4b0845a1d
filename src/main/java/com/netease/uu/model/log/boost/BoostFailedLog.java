/*
 * Records a failed boost as an ACC_FAILED BaseLog event. Both constructors build the same payload
 * through makeValue: the gid, the error's code, and the network type, read from the app context
 * when the log is made. The three-argument form then adds status_reported to that same object by
 * casting the inherited value field.
 */
package com.netease.uu.model.log.boost;

import com.google.gson.JsonObject;
import com.netease.uu.model.error.ErrorCode;
import com.netease.uu.model.log.BaseLog;
import com.netease.uu.utils.NetworkTypeUtils;
import com.netease.uu.utils.AppContext;

/**
 * A boost that ended in an error code. gid is null when the boost page could not load its game.
 */
public class BoostFailedLog extends BaseLog {
    public BoostFailedLog(ErrorCode errorCode, String gid) {
        super("ACC_FAILED", makeValue(errorCode, gid));
    }

    /** After a failed speed test: statusReported tells whether the failure reached the server. */
    public BoostFailedLog(ErrorCode errorCode, String gid, boolean statusReported) {
        super("ACC_FAILED", makeValue(errorCode, gid));
        ((JsonObject) value).addProperty("status_reported", statusReported);
    }

    private static JsonObject makeValue(ErrorCode errorCode, String gid) {
        JsonObject value = new JsonObject();
        // A null gid still adds the key, holding a JSON null.
        value.addProperty("gid", gid);
        value.addProperty("error_code", errorCode.getErrorCode());
        value.addProperty("network_type", NetworkTypeUtils.getNetworkType(AppContext.getContext()));
        return value;
    }
}
