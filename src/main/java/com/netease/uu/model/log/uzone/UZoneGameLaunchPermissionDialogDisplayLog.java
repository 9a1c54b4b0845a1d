/*
 * Records that the game-launch permission dialog was shown, as an OthersLog event whose value is
 * gid plus the requested permissions as a JSON array.
 */
package com.netease.uu.model.log.uzone;

import util.JsonObjectFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import java.util.List;

public class UZoneGameLaunchPermissionDialogDisplayLog extends OthersLog {
    public UZoneGameLaunchPermissionDialogDisplayLog(String gid, List<String> permissions) {
        super("U_ZONE_GAME_LAUNCH_PERMISSIONS_DIALOG_DISPLAY", makeValue(gid, permissions));
    }

    /**
     * An empty list still writes the permissions key, with an empty array. A null list fails in
     * the for-each with NullPointerException.
     */
    private static JsonObject makeValue(String gid, List<String> permissions) {
        JsonObject valueJsonObject = JsonObjectFactory.create("gid", gid);

        JsonArray permissionsJsonArray = new JsonArray();
        for (String permission :
                permissions) {
            permissionsJsonArray.add(permission);
        }
        valueJsonObject.add("permissions", permissionsJsonArray);

        return valueJsonObject;
    }
}
