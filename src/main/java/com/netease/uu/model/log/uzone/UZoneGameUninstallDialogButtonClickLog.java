/*
 * Records the cancel or confirm press in the uninstall dialog as an OthersLog event, with gid and
 * behaviour as the value.
 */
package com.netease.uu.model.log.uzone;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UZoneGameUninstallDialogButtonClickLog extends OthersLog {
    public UZoneGameUninstallDialogButtonClickLog(String gid, @Behaviour String behaviour) {
        super("U_ZONE_GAME_UNINSTALL_DIALOG_BUTTON_CLICK", makeValue(gid, behaviour));
    }

    private static JsonObject makeValue(String gid, String behaviour) {
        return HashUtils.createFrom("gid", gid, "behaviour", behaviour);
    }

    /**
     * The annotation is discarded at compile time, so passing another string is not rejected at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Behaviour {
        String CANCEL = "cancel";
        String CONFIRM = "confirm";
    }
}
