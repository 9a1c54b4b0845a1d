/*
 * Exports game log folders as zip files and shares them. Each button gets a listener that is given
 * this activity. exportLogs stores a document-tree URL and a target file name. It then starts
 * ExportLogRunnable on a new thread when storage access is granted, or otherwise opens a web view
 * action with a login listener. getGameLog zips a folder under external storage into the app's
 * export directory on the IO dispatcher, shareZipFile offers a zip through a send intent, and
 * requestStoragePermission runs its Runnable only when read access is granted.
 */
package com.netease.uu.activity

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import androidx.core.content.FileProvider
import app.base.core.context.env.AppContextHelper
import com.netease.ps.framework.core.BaseActivity
import app.client.core.databinding.LogExportBinding
import app.client.core.listeners.ExportLogLoginListener
import app.client.core.listeners.ExportLogRunnable
import app.client.core.listeners.ExportLolmListener
import app.client.core.listeners.ExportLolmTwListener
import app.client.core.listeners.ExportTftListener
import app.client.core.listeners.ExportUuListener
import com.netease.ps.framework.utils.ActivityUtils
import app.client.core.utils.PermissionCallback
import com.netease.ps.framework.utils.StorageUtils
import com.netease.ps.framework.utils.ContextUtils
import com.netease.uu.widget.UUToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.zip.ZipOutputStream
import kotlin.concurrent.thread

class LogExportActivity : BaseActivity() {
    lateinit var binding: LogExportBinding

    /**
     * Set together by exportLogs; both stay null until the first export request.
     */
    var exportUrl: String? = null
    var exportTarget: String? = null

    /**
     * Paths relative to the external storage root, in the form getGameLog expects for gameDir.
     */
    val lolmLogDir = "Android/data/com.riotgames.league.wildrift/files/Log"
    val lolTwLogDir = "Android/data/com.riotgames.league.wildrifttw/files/Log"
    val tftLogDir = "Android/data/com.riotgames.league.teamfighttactics/files/Documents/Logs/GameLogs"

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LogExportActivity::class.java))
        }

        fun getExportDir(activity: LogExportActivity): File? {
            return AppContextHelper.getDir(activity, "export")
        }

        fun shareZipFile(activity: LogExportActivity, context: Context, file: File) {
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for this app; the read-grant flag lets the receiving app open the zip URI.
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.type = "application/zip"
            shareIntent.flags += Intent.FLAG_GRANT_READ_URI_PERMISSION
            ContextUtils.startActivitySafely(context, shareIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LogExportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.exportLolmLog.setOnClickListener(ExportLolmListener(this))
        binding.exportLolmTwLog.setOnClickListener(ExportLolmTwListener(this))
        binding.exportTftLog.setOnClickListener(ExportTftListener(this))
        binding.exportUuLog.setOnClickListener(ExportUuListener(this))
    }

    @TargetApi(30)
    fun exportLogs(gameDir: String, fileName: String) {
        // Builds a tree URI on the primary volume with gameDir percent-encoded, so
        // "Android/data/x" becomes "Android%2Fdata%2Fx"; if UTF-8 is reported unsupported, the raw
        // path is used.
        exportUrl = StringBuilder("content://com.android.externalstorage.documents/tree/primary")
            .append(StorageUtils.separator)
            .append("Android/document/primary")
            .append(StorageUtils.separator)
            .append(
                try {
                    URLEncoder.encode(gameDir, "utf-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    gameDir
                }
            )
            .toString()
        exportTarget = fileName
        // Without storage access, the export goes through the web view flow instead of the
        // background thread.
        if (StorageUtils.isGranted(this)) {
            thread(block = ExportLogRunnable(this))
        } else {
            WebViewActivity.startWithAction(
                this,
                "export_log",
                ExportLogLoginListener(this)
            )
        }
    }

    /**
     * Returns null when the export directory is unavailable, or when the game folder is missing or
     * empty, with a toast in the last two cases. Otherwise it writes a zip of the folder to
     * fileName in the export directory, replacing any existing file.
     */
    suspend fun getGameLog(gameDir: String, fileName: String): File? = withContext(Dispatchers.IO) {
        val dir = getExportDir(this@LogExportActivity)
        var result: File? = null
        if (dir != null) {
            val zipFile = File(dir, fileName)
            val file = File(Environment.getExternalStorageDirectory().path + "/" + gameDir)
            val files = file.listFiles()
            if (files == null) {
                UUToast.display("文件夹不存在！")
            } else if (files.isEmpty()) {
                UUToast.display("文件夹为空！")
            } else {
                // use closes the zip stream, which finishes the archive, before the file is
                // returned.
                ZipOutputStream(FileOutputStream(zipFile)).use {
                    ActivityUtils.zipFolder(file, null, it)
                }
                result = zipFile
            }
        }
        return@withContext result
    }

    fun requestStoragePermission(runnable: Runnable) {
        ActivityUtils.requestPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            StoragePermissionCallback(runnable),
            false,
            "UU需要获取外置存储权限以便读取游戏日志",
            "好的", "取消"
        )
    }

    /**
     * Denial and cancellation only show a toast and never run the runnable; permission changes are
     * ignored.
     */
    class StoragePermissionCallback(private val runnable: Runnable) : PermissionCallback {
        override fun onGranted() {
            runnable.run()
        }

        override fun onPermissionChanged(result: Int) {
        }

        override fun onDenied() {
            UUToast.display("读取外置存储权限获取失败")
        }

        override fun onCancel() {
            UUToast.display("读取外置存储权限获取取消")
        }
    }
}
