/*
 * Logs a successful official upgrade guide as an OthersLog carrying the given channel string.
 */
package com.netease.uu.model.log.uzone

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class UZoneOfficialUpgradeGuideSuccessLog(channel: String) : OthersLog(
    "U_ZONE_OFFICIAL_UPGRADE_GUIDE_SUCCESS", JsonObject().apply {
        addProperty("channel", channel)
    },
)
