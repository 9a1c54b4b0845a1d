/*
 * Sends ERROR_CODE_BOOST_DIALOG_DISPLAY through OthersLog with the gid and the numeric error code.
 */
package com.netease.uu.model.log.errorcode;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.error.ErrorCode;
import com.netease.uu.model.log.OthersLog;

public class ErrorCodeDialogDisplayLog extends OthersLog {
    public ErrorCodeDialogDisplayLog(String gid, ErrorCode code) {
        super("ERROR_CODE_BOOST_DIALOG_DISPLAY", makeValue(gid, code));
    }

    private static JsonObject makeValue(String gid, ErrorCode code) {
        JsonObject param = JsonObjectFactory.create("gid", gid);
        // code must be non-null, since getErrorCode is called on it unchecked.
        param.addProperty("error_code", code.getErrorCode());
        return param;
    }
}
