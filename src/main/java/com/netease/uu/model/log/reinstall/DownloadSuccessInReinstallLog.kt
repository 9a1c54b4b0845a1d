/*
 * Builds the DOWNLOAD_SUCCESS_IN_REINSTALL event, tagged with gid.
 */
package com.netease.uu.model.log.reinstall

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class DownloadSuccessInReinstallLog(gid: String) :
    OthersLog(
        "DOWNLOAD_SUCCESS_IN_REINSTALL",
        JsonObject().apply {
            /**
             * Same gid key as the other reinstall events.
             */
            addProperty("gid", gid)
        }
    )
