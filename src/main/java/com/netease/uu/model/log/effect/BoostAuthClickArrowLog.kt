/*
 * Builds the BOOST_AUTH_CLICK_ARROW event with a single state field; the companion functions build
 * it and hand it to the shared event logger in one call.
 */
package com.netease.uu.model.log.effect

import analytics.Analytics
import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class BoostAuthClickArrowLog(state: String) :
    OthersLog(
        "BOOST_AUTH_CLICK_ARROW",
        JsonObject().apply {
            addProperty("state", state)
        }
    ) {
    companion object {
        /**
         * Sends state "collapsed" at once; expandedClick differs only by sending "expanded".
         */
        fun collapsedClick() {
            Analytics.instance.eventLogger.log(BoostAuthClickArrowLog("collapsed"))
        }

        fun expandedClick() {
            Analytics.instance.eventLogger.log(BoostAuthClickArrowLog("expanded"))
        }
    }
}
