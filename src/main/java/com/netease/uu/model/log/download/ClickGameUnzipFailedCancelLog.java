/*
 * Records a click in the game unzip-failed dialog under the CLICK_GAME_UNZIP_FAILED_I_SEE event,
 * with a payload of the gid and game_version_code.
 */
package com.netease.uu.model.log.download;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class ClickGameUnzipFailedCancelLog extends BaseLog {

    public ClickGameUnzipFailedCancelLog(String gid, int versionCode) {
        super("CLICK_GAME_UNZIP_FAILED_I_SEE", makeValue(gid, versionCode));
    }

    private static JsonElement makeValue(String gid, int versionCode) {
        // versionCode goes under game_version_code, the same key the download logs use for
        // downloadInfo.versionCode.
        JsonObject result = JsonObjectFactory.create("gid", gid);
        result.addProperty("game_version_code", versionCode);
        return result;
    }
}
