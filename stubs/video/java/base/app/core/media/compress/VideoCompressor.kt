package base.app.core.media.compress

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.netease.uu.model.media.MultiMediaInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import java.io.File

/**
 * STAND-IN for the app's video compressor (a device part: it re-encodes a post's video with the
 * hardware codec to the size and bitrate of VideoLimitConfig). This one keeps the video as it is:
 * it copies the file into the app's cache and reports its size, length and dimensions, so the
 * post editor's flow (compress, then upload) runs unchanged.
 */
object VideoCompressor {

    @JvmField var isCompressing = false
    @JvmField var compressJob: Job? = null

    class Result(val reason: String)

    class Info(val width: Int, val height: Int, val duration: Long, val size: Long)

    interface Callback {
        fun onStart()
        fun onProgress(idx: Int, progress: Float)
        fun onError(idx: Int, result: Result)
        fun onCancel()
        fun onComplete(idx: Int, info: Info, dstUri: String)
    }

    suspend fun compressMedia(videos: List<MultiMediaInfo>, context: Context, callback: Callback) {
        isCompressing = true
        callback.onStart()
        try {
            for ((idx, video) in videos.withIndex()) {
                val copied = withContext(Dispatchers.IO) { copy(context, video) }
                if (!isCompressing) {
                    callback.onCancel()
                    return
                }
                if (copied == null) {
                    callback.onError(idx, Result("cannot read ${video.url}"))
                    continue
                }
                callback.onProgress(idx, 100f)
                callback.onComplete(idx, copied.second, copied.first.absolutePath)
            }
        } finally {
            isCompressing = false
        }
    }

    private fun copy(context: Context, video: MultiMediaInfo): Pair<File, Info>? {
        val out = File(context.cacheDir, "compressed_${System.currentTimeMillis()}.mp4")
        return try {
            val input = context.contentResolver.openInputStream(Uri.fromFile(File(video.url))) ?: return null
            input.use { stream -> out.outputStream().use { stream.copyTo(it) } }
            var width = video.width
            var height = video.height
            var duration = video.time
            try {
                MediaMetadataRetriever().apply {
                    setDataSource(out.absolutePath)
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull()?.let { width = it }
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull()?.let { height = it }
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()?.let { duration = it }
                    release()
                }
            } catch (e: RuntimeException) {
                // The file is kept with the sizes the picker read.
            }
            Pair(out, Info(width, height, duration, out.length()))
        } catch (e: java.io.IOException) {
            null
        }
    }
}
