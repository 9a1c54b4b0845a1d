/*
 * Builds a LAUNCH_TIME log from the caller's type, duration and extra, plus the device model and
 * ROM display string read from Build at construction.
 */
package com.netease.uu.model.log

import android.os.Build
import android.text.TextUtils

import com.google.gson.JsonObject

class AppStartUpLog(type: String, duration: Long, featureId: String?, extra: String) : BaseLog(
    "LAUNCH_TIME",
    JsonObject().also {
        it.addProperty("type", type)
        it.addProperty("duration", duration)
        it.addProperty("model", Build.MODEL)
        it.addProperty("rom", Build.DISPLAY)
        it.addProperty("extra", extra)
        /**
         * TextUtils.isEmpty treats null and empty alike, so displayed_feature is left out in both
         * cases.
         */
        if (!TextUtils.isEmpty(featureId)) {
            it.addProperty("displayed_feature", featureId)
        }
    }
)
