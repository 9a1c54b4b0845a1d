/*
 * Records a click on the go-to-settings choice of the game unzip-failed dialog, passing BaseLog a
 * payload of gid and game_version_code.
 */
package com.netease.uu.model.log.download;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class ClickGameUnzipFailedGoSettingLog extends BaseLog {

    public ClickGameUnzipFailedGoSettingLog(String gid, int versionCode) {
        super("CLICK_GAME_UNZIP_FAILED_GO_SETTING", makeValue(gid, versionCode));
    }

    private static JsonElement makeValue(String gid, int versionCode) {
        // Static because it feeds the super(...) call; the payload matches the display and I_SEE
        // logs key for key and differs only in event name.
        JsonObject result = JsonObjectFactory.create("gid", gid);
        result.addProperty("game_version_code", versionCode);
        return result;
    }
}
