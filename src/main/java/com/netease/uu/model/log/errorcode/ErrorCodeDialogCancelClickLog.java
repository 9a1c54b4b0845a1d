/*
 * Sends ERROR_CODE_DIALOG_CANCEL through OthersLog with the error's code and, if known, the gid.
 */
package com.netease.uu.model.log.errorcode;

import com.google.gson.JsonObject;
import com.netease.uu.model.error.ErrorCode;
import com.netease.uu.model.log.OthersLog;

public class ErrorCodeDialogCancelClickLog extends OthersLog {
    public ErrorCodeDialogCancelClickLog(ErrorCode errorCode, String gid) {
        super("ERROR_CODE_DIALOG_CANCEL", makeValue(errorCode, gid));
    }

    /**
     * errorCode must be non-null because getErrorCode is called on it.
     */
    private static JsonObject makeValue(ErrorCode errorCode, String gid) {
        JsonObject valueObj = new JsonObject();
        valueObj.addProperty("error_code", errorCode.getErrorCode());
        // A null gid leaves the key out entirely instead of writing it as null.
        if (gid != null) {
            valueObj.addProperty("gid", gid);
        }
        return valueObj;
    }
}
