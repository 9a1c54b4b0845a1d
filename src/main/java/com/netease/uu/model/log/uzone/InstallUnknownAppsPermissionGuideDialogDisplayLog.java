/*
 * Logs the guide's display as an OthersLog event named
 * INSTALL_UNKNOWN_APPS_PERMISSION_GUIDE_DIALOG_DISPLAY, with a payload that
 * JsonObjectFactory.create builds from the given gid under the key gid.
 */
package com.netease.uu.model.log.uzone;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import util.JsonObjectFactory;

/**
 * The guide to allow installing unknown apps is shown for a U-Zone game.
 */
public class InstallUnknownAppsPermissionGuideDialogDisplayLog extends OthersLog {
    public InstallUnknownAppsPermissionGuideDialogDisplayLog(String gid) {
        super("INSTALL_UNKNOWN_APPS_PERMISSION_GUIDE_DIALOG_DISPLAY", makeValue(gid));
    }

    private static JsonObject makeValue(String gid) {
        return JsonObjectFactory.create("gid", gid);
    }
}
