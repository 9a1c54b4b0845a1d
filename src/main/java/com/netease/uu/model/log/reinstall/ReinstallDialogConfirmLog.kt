/*
 * Builds the REINSTALL_DIALOG_CONFIRM event, tagged with gid.
 */
package com.netease.uu.model.log.reinstall

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class ReinstallDialogConfirmLog(gid: String) :
    OthersLog(
        "REINSTALL_DIALOG_CONFIRM",
        JsonObject().apply {
            /**
             * Same gid key as the other reinstall events.
             */
            addProperty("gid", gid)
        }
    )
