/*
 * Records the close click on the game-launch permission dialog as an OthersLog event. Its value is
 * a JSON object holding gid and a permissions array.
 */
package com.netease.uu.model.log.uzone;

import util.JsonObjectFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import java.util.List;

public class UZoneGameLaunchPermissionDialogCloseClickLog extends OthersLog {
    public UZoneGameLaunchPermissionDialogCloseClickLog(String gid, List<String> permissions) {
        super("U_ZONE_GAME_LAUNCH_PERMISSIONS_DIALOG_CLOSE_CLICK", makeValue(gid, permissions));
    }

    /**
     * Must be static because it runs inside the super(...) argument. Permissions are copied in
     * list order with duplicates kept, and a null list throws NullPointerException.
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
