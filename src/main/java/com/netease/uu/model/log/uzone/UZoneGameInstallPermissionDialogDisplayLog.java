/*
 * Logs the dialog's display as an OthersLog event named
 * U_ZONE_GAME_INSTALL_PERMISSIONS_DIALOG_DISPLAY. JsonObjectFactory.create builds its payload from
 * the gid and the permission name, keyed gid and permission.
 */
package com.netease.uu.model.log.uzone;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import util.JsonObjectFactory;

/**
 * The permission dialog before a U-Zone game's install is shown; permission names the one it asks for ("storage").
 */
public class UZoneGameInstallPermissionDialogDisplayLog extends OthersLog {
    public UZoneGameInstallPermissionDialogDisplayLog(String gid, String permission) {
        super("U_ZONE_GAME_INSTALL_PERMISSIONS_DIALOG_DISPLAY", makeValue(gid, permission));
    }

    private static JsonObject makeValue(String gid, String permission) {
        return JsonObjectFactory.create("gid", gid, "permission", permission);
    }
}
