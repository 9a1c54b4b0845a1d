/*
 * On a new thread, it zips the app's logs into the export folder and then shares the zip from the
 * UI thread.
 */
package app.client.core.listeners

import android.view.View
import com.netease.ps.framework.listener.ViewClickListener
import com.netease.ps.framework.utils.ActivityUtils
import com.netease.uu.activity.LogExportActivity
import com.netease.uu.widget.UUToast
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipOutputStream
import kotlin.concurrent.thread

/**
 * The app's own row of the log export: its log folder (files/logs) as uu_log.zip, offered to
 * share. It needs no permission.
 */
class ExportUuListener(private val activity: LogExportActivity) : ViewClickListener() {
    override fun onViewClick(v: View) {
        thread {
            val logs = File(activity.filesDir, "logs")
            val dir = LogExportActivity.getExportDir(activity)
            // listFiles returns null for a missing folder, so isNullOrEmpty covers both an absent
            // and an empty log folder. A null export folder also stops here with the toast.
            if (dir == null || logs.listFiles().isNullOrEmpty()) {
                UUToast.display("文件夹为空！")
                return@thread
            }
            val zip = File(dir, "uu_log.zip")
            // use closes the zip stream once zipping ends, so the archive is complete before
            // sharing. An existing uu_log.zip is overwritten.
            ZipOutputStream(FileOutputStream(zip)).use { ActivityUtils.zipFolder(logs, null, it) }
            activity.runOnUiThread { LogExportActivity.shareZipFile(activity, activity, zip) }
        }
    }
}
