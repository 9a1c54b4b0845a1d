/*
 * Logs a successful Google login before game start as an OthersLog carrying the given option
 * string.
 */
package com.netease.uu.model.log.uzone

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class GoogleLoginSuccessLog(option: String) : OthersLog(
    "U_ZONE_GOOGLE_LOGIN_SUCCESS_BEFORE_GAME_START", JsonObject().apply {
        addProperty("option", option)
    },
)
