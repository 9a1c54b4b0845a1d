package com.netease.uu.model.log

import android.os.SystemClock

import com.google.gson.JsonObject

class AppForegroundTimeLog : OthersLog(
    objectToAdd = JsonObject().also {
        it.addProperty("duration", SystemClock.elapsedRealtime() - enterForegroundMillis)
    },
    type = "APP_FOREGROUND_TIME"
) {
    companion object {
        /**
         * Starts at class initialisation time. Reset it on entering foreground, or durations
         * overcount.
         */
        var enterForegroundMillis: Long = SystemClock.elapsedRealtime()
    }
}
