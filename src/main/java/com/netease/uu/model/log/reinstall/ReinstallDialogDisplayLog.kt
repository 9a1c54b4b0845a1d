/*
 * Builds the REINSTALL_DIALOG_DISPLAY event, tagged with gid.
 */
package com.netease.uu.model.log.reinstall

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class ReinstallDialogDisplayLog(gid: String) :
    OthersLog(
        "REINSTALL_DIALOG_DISPLAY",
        JsonObject().apply {
            /**
             * Same gid key as the other reinstall events.
             */
            addProperty("gid", gid)
        }
    )
