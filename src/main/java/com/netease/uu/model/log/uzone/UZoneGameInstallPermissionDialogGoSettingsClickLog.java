/*
 * Logs the settings tap as an OthersLog event named
 * U_ZONE_GAME_INSTALL_PERMISSIONS_DIALOG_GO_SETTINGS_CLICK. Its payload, from
 * JsonObjectFactory.create, holds the gid and the permission name under gid and permission.
 */
package com.netease.uu.model.log.uzone;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import util.JsonObjectFactory;

/**
 * The permission dialog before a U-Zone game's install sends the user to the settings.
 */
public class UZoneGameInstallPermissionDialogGoSettingsClickLog extends OthersLog {
    public UZoneGameInstallPermissionDialogGoSettingsClickLog(String gid, String permission) {
        super("U_ZONE_GAME_INSTALL_PERMISSIONS_DIALOG_GO_SETTINGS_CLICK", makeValue(gid, permission));
    }

    private static JsonObject makeValue(String gid, String permission) {
        return JsonObjectFactory.create("gid", gid, "permission", permission);
    }
}
