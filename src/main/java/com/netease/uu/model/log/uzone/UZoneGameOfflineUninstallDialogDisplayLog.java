/*
 * Records that the offline-uninstall dialog was displayed. The event value is built from gid alone
 * and passed with the fixed event name to OthersLog.
 */
package com.netease.uu.model.log.uzone;

import util.JsonObjectFactory;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class UZoneGameOfflineUninstallDialogDisplayLog extends OthersLog {
    public UZoneGameOfflineUninstallDialogDisplayLog(String gid) {
        super("U_ZONE_GAME_OFFLINE_UNINSTALL_DIALOG_DISPLAY", makeValue(gid));
    }

    private static JsonObject makeValue(String gid) {
        return JsonObjectFactory.create("gid", gid);
    }
}
