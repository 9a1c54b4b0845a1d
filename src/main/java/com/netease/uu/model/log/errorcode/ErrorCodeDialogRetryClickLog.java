/*
 * Sends ERROR_CODE_DIALOG_RETRY through OthersLog with the error code and the gid.
 */
package com.netease.uu.model.log.errorcode;

import com.google.gson.JsonObject;
import com.netease.uu.model.error.ErrorCode;
import com.netease.uu.model.log.OthersLog;

public class ErrorCodeDialogRetryClickLog extends OthersLog {
    public ErrorCodeDialogRetryClickLog(ErrorCode errorCode, String gid) {
        super("ERROR_CODE_DIALOG_RETRY", makeValue(errorCode, gid));
    }

    private static JsonObject makeValue(ErrorCode errorCode, String gid) {
        JsonObject valueObj = new JsonObject();
        valueObj.addProperty("error_code", errorCode.getErrorCode());
        // Unlike the cancel and feedback logs, gid is always added, so Gson stores a null gid as
        // JSON null.
        valueObj.addProperty("gid", gid);
        return valueObj;
    }
}
