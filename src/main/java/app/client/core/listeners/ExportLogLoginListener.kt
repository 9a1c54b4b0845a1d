/*
 * On grant, it starts a new thread that runs ExportLogRunnable, so the zipping stays off the
 * calling thread.
 */
package app.client.core.listeners

import com.netease.uu.activity.LogExportActivity
import com.netease.uu.activity.WebViewActivity
import kotlin.concurrent.thread

/**
 * The user granted the shared "Android" folder (the export_log page): the export runs.
 */
class ExportLogLoginListener(private val activity: LogExportActivity) : WebViewActivity.PermissionCallback {
    override fun onGranted() {
        thread(block = ExportLogRunnable(activity))
    }
}
