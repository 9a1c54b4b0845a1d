/*
 * Records a click on the dialog's go-to-settings action for one permission, sending gid and that
 * single permission string as the event value.
 */
package com.netease.uu.model.log.uzone;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class UZoneGameLaunchPermissionDialogGoSettingsClickLog extends OthersLog {
    public UZoneGameLaunchPermissionDialogGoSettingsClickLog(String gid, String permission) {
        super("U_ZONE_GAME_LAUNCH_PERMISSIONS_DIALOG_GO_SETTINGS_CLICK", makeValue(gid, permission));
    }

    private static JsonObject makeValue(String gid, String permission) {
        return HashUtils.createFrom("gid", gid, "permission", permission);
    }
}
