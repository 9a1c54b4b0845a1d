/*
 * Log record keyed CLEAN_GP_DATA_DIALOG_DISPLAY whose value is built by
 * HashHelper.ofStringProperty from "gid" and the given id.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonObject;

import shared.tools.build.json.HashHelper;

public class CleanGPDataDialogDisplayLog extends OthersLog {
    public CleanGPDataDialogDisplayLog(String gid) {
        super("CLEAN_GP_DATA_DIALOG_DISPLAY", makeValue(gid));
    }

    private static JsonObject makeValue(String gid) {
        return HashHelper.ofStringProperty("gid", gid);
    }
}
