/*
 * Records which button the user pressed in the offline-uninstall dialog, logging gid and the
 * behaviour string as the event value.
 */
package com.netease.uu.model.log.uzone;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UZoneGameOfflineUninstallDialogButtonClickLog extends OthersLog {
    public UZoneGameOfflineUninstallDialogButtonClickLog(String gid, @Behaviour String behaviour) {
        super("U_ZONE_GAME_OFFLINE_UNINSTALL_DIALOG_BUTTON_CLICK", makeValue(gid, behaviour));
    }

    private static JsonObject makeValue(String gid, String behaviour) {
        return HashUtils.createFrom("gid", gid, "behaviour", behaviour);
    }

    /**
     * SOURCE retention drops this annotation from class files, so it only marks intent. The
     * constructor still accepts any String, not just these two.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Behaviour {
        String CANCEL = "cancel";
        String CONFIRM = "confirm";
    }
}
