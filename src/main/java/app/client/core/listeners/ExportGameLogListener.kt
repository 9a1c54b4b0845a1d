/*
 * A click asks the activity for the storage permission. In the callback it passes, it starts the
 * export of one game's folder under a zip name. The three subclasses only fix the folder, which is
 * read from the activity when the listener is built, and a distinct file name.
 */
package app.client.core.listeners

import android.view.View
import com.netease.ps.framework.listener.ViewClickListener
import com.netease.uu.activity.LogExportActivity

/**
 * A game's row of the log export: with the storage permission, exports the game's log folder
 * (gameDir, under the shared storage) as the zip fileName.
 */
open class ExportGameLogListener(
    private val activity: LogExportActivity,
    private val gameDir: String,
    private val fileName: String
) : ViewClickListener() {
    override fun onViewClick(v: View) {
        activity.requestStoragePermission { activity.exportLogs(gameDir, fileName) }
    }
}

/** Wild Rift's logs. */
class ExportLolmListener(activity: LogExportActivity) :
    ExportGameLogListener(activity, activity.lolmLogDir, "lolm_log.zip")

/** Wild Rift (Taiwan)'s logs. */
class ExportLolmTwListener(activity: LogExportActivity) :
    ExportGameLogListener(activity, activity.lolTwLogDir, "lolm_tw_log.zip")

/** Teamfight Tactics' logs. */
class ExportTftListener(activity: LogExportActivity) :
    ExportGameLogListener(activity, activity.tftLogDir, "tft_log.zip")
