/*
 * Builds the OthersLog event for the dialog asking to upgrade UU before a U Zone install,
 * recording the game id and the user's behaviour.
 */
package com.netease.uu.model.log.uzone

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class UUUpgradeBeforeUZoneInstallDialogLog(gid: String, @Behaviour behaviour: String) :
    OthersLog(
        "UU_UPGRADE_BEFORE_U_ZONE_INSTALL_DIALOG",
        JsonObject().apply {
            addProperty("gid", gid)
            addProperty("behaviour", behaviour)
        },
    ) {
    // Runtime retention keeps this annotation visible to reflection.
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Behaviour {
        companion object {
            var UPDATE = "update"
            var CANCEL = "cancel"
            var DISPLAY = "display"
        }
    }
}
