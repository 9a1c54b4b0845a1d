/*
 * Reads the pending export from the activity and decodes the folder name. It then blocks this
 * worker until the zip exists and hands it to the UI thread.
 */
package app.client.core.listeners

import com.netease.ps.framework.utils.StorageUtils
import com.netease.uu.activity.LogExportActivity
import kotlinx.coroutines.runBlocking
import java.net.URLDecoder

/**
 * The export that exportLogs set up (exportUrl names the game's folder, exportTarget the zip), run
 * on a worker thread: the folder is zipped, and the zip is offered to share.
 */
class ExportLogRunnable(private val activity: LogExportActivity) : () -> Unit {
    override fun invoke() {
        // A missing url or target, or a null zip, ends the run quietly with nothing shared.
        val url = activity.exportUrl ?: return
        val fileName = activity.exportTarget ?: return
        // Only the text after the last separator is kept and URL-decoded as UTF-8, so a last
        // segment "a%20b" gives "a b".
        val gameDir = URLDecoder.decode(url.substringAfterLast(StorageUtils.separator), "utf-8")
        val zip = runBlocking { activity.getGameLog(gameDir, fileName) } ?: return
        activity.runOnUiThread { LogExportActivity.shareZipFile(activity, activity, zip) }
    }
}
