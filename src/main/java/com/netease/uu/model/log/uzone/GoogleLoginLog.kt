/*
 * Builds a Google login OthersLog event with one state field, which is expected to be one of the
 * STATE constants.
 */
package com.netease.uu.model.log.uzone

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class GoogleLoginLog(@STATE state: String) : OthersLog(
    "U_ZONE_GOOGLE_LOGIN", JsonObject().apply {
        addProperty("state", state)
    },
) {
    // Source retention only, so nothing checks the value at runtime.
    @Retention(AnnotationRetention.SOURCE)
    annotation class STATE {
        companion object {
            const val CONFIRM = "confirm"
            const val SKIP = "skip"
            const val DIALOG = "dialog"
            const val TOAST = "toast"
        }
    }
}
