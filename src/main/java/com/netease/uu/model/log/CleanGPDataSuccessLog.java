/*
 * Log record keyed CLEAN_GP_DATA_SUCCESS, passing HashHelper's "gid" property object to OthersLog
 * as the value.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonObject;

import shared.tools.build.json.HashHelper;

public class CleanGPDataSuccessLog extends OthersLog {

    public CleanGPDataSuccessLog(String gid) {
        super("CLEAN_GP_DATA_SUCCESS", makeValue(gid));
    }

    private static JsonObject makeValue(String gid) {
        return HashHelper.ofStringProperty("gid", gid);
    }
}
