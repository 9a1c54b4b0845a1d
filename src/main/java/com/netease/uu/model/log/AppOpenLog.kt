/*
 * Builds the APP_OPEN log; a null last channel is sent as the text "null", and push_platform is
 * added only when push is enabled.
 */
package com.netease.uu.model.log

import com.google.gson.JsonObject

class AppOpenLog(lastChannel: String?, isPushOpen: Boolean, pushPlatform: String?) : BaseLog(
    "APP_OPEN",
    JsonObject().also {
        it.addProperty("last_channel", lastChannel ?: "null")
        it.addProperty("push_enabled", isPushOpen)
        if (isPushOpen) {
            // A null platform falls back to a fixed name.
            it.addProperty("push_platform", pushPlatform ?: "xiaomi")
        }
    }
)
