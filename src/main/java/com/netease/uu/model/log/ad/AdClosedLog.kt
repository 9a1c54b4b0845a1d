/*
 * Builds an AD_CLOSED event whose JSON payload holds the finished flag and the loading, opened,
 * played and closed longs.
 */
package com.netease.uu.model.log.ad

import com.google.gson.JsonObject
import com.netease.uu.model.log.BaseLog

/**
 * Keys are added in constructor order. Only the played key is conditional, so the other four
 * values always appear.
 */
class AdClosedLog(finished: Boolean, loading: Long, opened: Long, played: Long, closed: Long) : BaseLog("AD_CLOSED", JsonObject().also { json ->
    json.addProperty("finished", finished)
    json.addProperty("loading", loading)
    json.addProperty("opened", opened)
    // -1 means the ad was never played
    if (played != -1L) {
        json.addProperty("played", played)
    }
    json.addProperty("closed", closed)
})
