/*
 * Logs the QOO_APP_GAME_INSTALL_SUCCESS event as an OthersLog carrying the game's gid.
 */
package com.netease.uu.model.log.uzone

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class QooAppGameInstallLog(gid: String) : OthersLog(
    "QOO_APP_GAME_INSTALL_SUCCESS", JsonObject().apply {
        addProperty("gid", gid)
    },
)
