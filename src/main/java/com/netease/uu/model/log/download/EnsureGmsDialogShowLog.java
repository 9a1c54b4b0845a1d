/*
 * Records display of the ENSURE_GMS_DIALOG_SHOW dialog, with a payload of gid, helper_status and
 * scene handed to OthersLog.
 */
package com.netease.uu.model.log.download;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class EnsureGmsDialogShowLog extends OthersLog {

    public EnsureGmsDialogShowLog(String gid, String helperStatus, String scene) {
        super("ENSURE_GMS_DIALOG_SHOW", makeParam(gid, helperStatus, scene));
    }

    /**
     * Public and static, so it can be called without constructing a log; scene is added after
     * HashUtils.create returns, and Gson stores a null scene as JSON null.
     */
    public static JsonObject makeParam(String gid, String helperStatus, String scene) {
        JsonObject jsonObject = HashUtils.create("gid", gid, "helper_status", helperStatus);
        jsonObject.addProperty("scene", scene);
        return jsonObject;
    }
}
