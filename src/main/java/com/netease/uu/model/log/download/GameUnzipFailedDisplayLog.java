/*
 * Records that the game unzip-failed dialog was shown, with a payload of gid and game_version_code
 * passed to BaseLog under the GAME_UNZIP_FAILED_DISPLAY event.
 */
package com.netease.uu.model.log.download;

import util.JsonObjectFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class GameUnzipFailedDisplayLog extends BaseLog {

    public GameUnzipFailedDisplayLog(String gid, int versionCode) {
        super("GAME_UNZIP_FAILED_DISPLAY", makeValue(gid, versionCode));
    }

    private static JsonElement makeValue(String gid, int versionCode) {
        // Built in a static helper so it can run inside the super(...) call, before the instance
        // exists.
        JsonObject result = JsonObjectFactory.create("gid", gid);
        result.addProperty("game_version_code", versionCode);
        return result;
    }
}
