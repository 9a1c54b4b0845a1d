/*
 * Reports the start and finish of a channel purge: each function packs its arguments into a JSON
 * object and sends it as a BaseLog through the shared Analytics logger.
 */
package com.netease.uu.model.log.upgrade

import com.google.gson.JsonObject
import com.netease.uu.model.log.BaseLog
import analytics.Analytics

fun logChannelPurgeStarted(reason: String, url: String) {
    val json = JsonObject()
    json.addProperty("reason", reason)
    json.addProperty("url", url)
    Analytics.instance.logger.log(BaseLog("CHANNEL_PURGE_START", json))
}

fun logChannelPurgeFinished(reason: String, lastVersion: Long, lastChannel: String) {
    val json = JsonObject()
    json.addProperty("reason", reason)
    // Stored as a JSON number, not as text.
    json.addProperty("last_version", lastVersion)
    json.addProperty("last_channel", lastChannel)
    Analytics.instance.logger.log(BaseLog("CHANNEL_PURGE_FINISH", json))
}
