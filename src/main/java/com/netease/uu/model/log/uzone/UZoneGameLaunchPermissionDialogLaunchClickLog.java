/*
 * Records the launch click in the game-launch permission dialog. The constructor builds a value
 * object with gid and a permissions array and passes it, with the fixed event name, to OthersLog.
 */
package com.netease.uu.model.log.uzone;

import util.JsonObjectFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import java.util.List;

public class UZoneGameLaunchPermissionDialogLaunchClickLog extends OthersLog {
    public UZoneGameLaunchPermissionDialogLaunchClickLog(String gid, List<String> permissions) {
        super("U_ZONE_GAME_LAUNCH_PERMISSIONS_DIALOG_LAUNCH_CLICK", makeValue(gid, permissions));
    }

    /**
     * The value has the same shape as in the display and close events, so one permission list is
     * logged identically across them.
     */
    private static JsonObject makeValue(String gid, List<String> permissions) {
        JsonObject jsonObject = JsonObjectFactory.create("gid", gid);

        JsonArray permissionsJsonArray = new JsonArray();
        for (String permission :
                permissions) {
            permissionsJsonArray.add(permission);
        }
        jsonObject.add("permissions", permissionsJsonArray);

        return jsonObject;
    }
}
