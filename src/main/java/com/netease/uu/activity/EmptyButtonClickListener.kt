/*
 * Records a click on the empty list's button in analytics, then brings the main screen back to the
 * front on its "main" tab with the extra "all_game_category" set to 0.
 */
package com.netease.uu.activity

import android.content.Intent
import android.view.View
import com.netease.uu.model.log.uzone.UZoneDisplayListEmptyButtonClickLog
import shared.modules.app.analytics.AnalyticsHelper
import com.netease.ps.framework.utils.ActivityLauncher
import com.netease.ps.framework.listener.ViewClickListener

class EmptyButtonClickListener() : ViewClickListener() {
    override fun onViewClick(view: View) {
        AnalyticsHelper.Holder.INSTANCE.log(
            UZoneDisplayListEmptyButtonClickLog()
        )

        // Reopen the main screen on the game category list
        view.context?.let { context ->
            ActivityLauncher(context, null)
                .tab("main").apply {
                    // With CLEAR_TOP and SINGLE_TOP together, a main activity already in the task
                    // has everything above it finished and receives this intent, instead of a
                    // second copy being stacked.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    // The tag comes from the current time in milliseconds, so clicks made at least
                    // a millisecond apart carry different tags.
                    setTag(System.currentTimeMillis().toString())
                    putExtra("all_game_category", 0)
                }.launch()
        }
    }
}
