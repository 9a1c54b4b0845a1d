/*
 * Logs the QooApp install outcome, written as a JSON boolean under the key success.
 */
package com.netease.uu.model.log.uzone

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class QooAppInstallLog(sucess: Boolean) : OthersLog(
    "QOO_APP_INSTALL", JsonObject().apply {
        addProperty("success", sucess)
    },
)
