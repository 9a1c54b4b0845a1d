/*
 * Builds the BOOST_AUTH_CLICK_SUGGEST_BUBBLE event, whose JSON body holds only bubble_type.
 */
package com.netease.uu.model.log.effect

import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class BoostAuthClickSuggestBubble(isWarningBubble: Boolean) :
    OthersLog(
        "BOOST_AUTH_CLICK_SUGGEST_BUBBLE",
        JsonObject().apply {
            /**
             * true maps to "warning" and false to "normal".
             */
            addProperty("bubble_type", if (isWarningBubble) "warning" else "normal")
        }
    )
