/*
 * Builds a DISABLE_PROCESS_BOOST_DUE_TO_ROOT event for a game id and sends it to the shared
 * Analytics instance immediately.
 */
package com.netease.uu.model.log.boost

import com.netease.uu.model.log.othersLog
import analytics.Analytics

fun logDisableProcessBoostDueToRoot(gid: String) {
    val log = othersLog("DISABLE_PROCESS_BOOST_DUE_TO_ROOT", "gid" to gid)
    Analytics.Holder.instance.log(log)
}
