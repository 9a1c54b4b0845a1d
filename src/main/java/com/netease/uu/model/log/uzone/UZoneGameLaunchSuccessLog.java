/*
 * Records a successful game launch as an OthersLog event whose value is built from the single pair
 * gid and the given id.
 */
package com.netease.uu.model.log.uzone;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class UZoneGameLaunchSuccessLog extends OthersLog {
    public UZoneGameLaunchSuccessLog(String gid) {
        super("U_ZONE_GAME_LAUNCH_SUCCESS", makeValue(gid));
    }

    private static JsonObject makeValue(String gid) {
        return JsonObjectFactory.create("gid", gid);
    }
}
