/*
 * Records that the dialog's launch action became enabled, logging gid and the permissions list as
 * an OthersLog event value.
 */
package com.netease.uu.model.log.uzone;

import util.JsonObjectFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import java.util.List;

public class UZoneGameLaunchPermissionDialogLaunchEnabledLog extends OthersLog {
    public UZoneGameLaunchPermissionDialogLaunchEnabledLog(String gid, List<String> permissions) {
        super("U_ZONE_GAME_LAUNCH_PERMISSIONS_DIALOG_LAUNCH_ENABLED", makeValue(gid, permissions));
    }

    /**
     * Must be static, since instance methods cannot be called before super() returns. Example: a
     * list of just "CAMERA" becomes a one-element array under the key permissions.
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
