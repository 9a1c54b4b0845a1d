/*
 * Builds the OthersLog event for the official website guide dialog, recording the user's behaviour
 * together with the channel.
 */
package com.netease.uu.model.log.uzone

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog
import config.AppBuildInfo

class UZoneOfficialWebsiteGuideDialogLog(
    @Behaviour behaviour: String,
) : OthersLog(
    "U_ZONE_OFFICIAL_WEBSITE_GUIDE_DIALOG",
    JsonObject().apply {
        /**
         * The channel comes from the build's AppBuildInfo.CHANNEL, not from the caller.
         */
        addProperty("channel", AppBuildInfo.CHANNEL)
        addProperty("behaviour", behaviour)
    },
) {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Behaviour {
        companion object {
            var UPDATE = "update"
            var CANCEL = "cancel"
            var DISPLAY = "display"
        }
    }
}
