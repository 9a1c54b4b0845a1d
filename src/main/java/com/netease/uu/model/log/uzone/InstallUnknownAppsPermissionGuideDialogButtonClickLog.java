/*
 * Logs a guide button tap as an OthersLog event named
 * INSTALL_UNKNOWN_APPS_PERMISSION_GUIDE_DIALOG_BUTTON_CLICK, whose payload pairs gid and
 * behaviour, as passed, through JsonObjectFactory.create.
 */
package com.netease.uu.model.log.uzone;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import util.JsonObjectFactory;

/**
 * A button of the guide to allow installing unknown apps: behaviour is "cancel" or "go_setting".
 */
public class InstallUnknownAppsPermissionGuideDialogButtonClickLog extends OthersLog {
    public InstallUnknownAppsPermissionGuideDialogButtonClickLog(String gid, String behaviour) {
        super("INSTALL_UNKNOWN_APPS_PERMISSION_GUIDE_DIALOG_BUTTON_CLICK", makeValue(gid, behaviour));
    }

    private static JsonObject makeValue(String gid, String behaviour) {
        return JsonObjectFactory.create("gid", gid, "behaviour", behaviour);
    }
}
