/*
 * Logs foreground time: each instance records elapsed realtime minus the shared
 * enterForegroundMillis, which starts at class load and needs resetting on each foreground entry.
 */
package com.netease.uu.model.log

import android.os.SystemClock

import com.google.gson.JsonObject

class AppForegroundTimeLog : OthersLog(
    "APP_FOREGROUND_TIME", JsonObject().also {
        it.addProperty("duration", SystemClock.elapsedRealtime() - enterForegroundMillis)
    }
) {
    companion object {
        var enterForegroundMillis: Long = SystemClock.elapsedRealtime()
    }
}
