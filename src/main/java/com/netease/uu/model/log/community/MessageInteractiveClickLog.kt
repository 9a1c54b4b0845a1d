/*
 * Logs MESSAGE_INTERACTIVE_CLICK with the integer tab. Any exception while adding it is printed
 * and ignored, leaving an empty payload.
 */
package com.netease.uu.model.log.community

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class MessageInteractiveClickLog(tab: Int)
    : OthersLog("MESSAGE_INTERACTIVE_CLICK", JsonObject().also { json ->
        try {
            json.addProperty("tab", tab)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    })
