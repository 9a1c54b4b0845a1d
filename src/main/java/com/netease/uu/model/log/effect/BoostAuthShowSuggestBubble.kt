/*
 * Builds the BOOST_AUTH_SHOW_SUGGEST_BUBBLE event with the bubble kind and a reason string.
 */
package com.netease.uu.model.log.effect

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class BoostAuthShowSuggestBubble(isWarningBubble: Boolean, reason: String) :
    OthersLog(
        "BOOST_AUTH_SHOW_SUGGEST_BUBBLE",
        JsonObject().apply {
            /**
             * Same key and mapping as the click event, so the two can be matched on bubble_type.
             */
            addProperty("bubble_type", if (isWarningBubble) "warning" else "normal")
            addProperty("reason", reason)
        }
    )
