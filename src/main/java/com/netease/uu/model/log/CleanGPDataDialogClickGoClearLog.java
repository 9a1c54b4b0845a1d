/*
 * Log record keyed CLEAN_GP_DATA_DIALOG_CLICK_GO_CLEAR whose value comes from
 * HashHelper.ofStringProperty with the name "gid" and the given id.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonObject;

import shared.tools.build.json.HashHelper;

public class CleanGPDataDialogClickGoClearLog extends OthersLog {
    public CleanGPDataDialogClickGoClearLog(String gid) {
        super("CLEAN_GP_DATA_DIALOG_CLICK_GO_CLEAR", makeValue(gid));
    }

    private static JsonObject makeValue(String gid) {
        return HashHelper.ofStringProperty("gid", gid);
    }
}
