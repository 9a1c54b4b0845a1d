/*
 * Base of the per-file upload callbacks. It turns one file's progress into progress of the whole
 * batch and reports each file's outcome to the listener. Subclasses decide only how the media
 * becomes its uploaded form.
 */
package callbacks

import app.lib.framework.upload.UploadCallback
import com.netease.uu.activity.CommonEditorActivity
import com.netease.uu.model.media.MultiMediaInfo

/**
 * One step of an editor's upload chain: the file of images[index] went up. Its progress counts
 * into the whole (bytes sent before it, of totalSize); when it is up, the media turns into the
 * uploaded one (ready) and the chain goes on to the next; a failure ends the chain.
 */
abstract class MediaUploadCallback(
    protected val activity: CommonEditorActivity,
    private val index: Int,
    private val hasNext: Boolean,
    private val listener: CommonEditorActivity.UploadListener,
    private val images: List<MultiMediaInfo>,
    protected val info: MultiMediaInfo,
    private val byteSent: Long,
    private val totalSize: Long
) : UploadCallback {

    private var sent = 0L

    override fun onProgress(current: Long, total: Long) {
        // Kept so that onStepDone can report this file's final byte count.
        sent = current
        // Example: with 3 MB sent before this file, 1 MB of it sent and totalSize 10 MB, the
        // listener gets 4 MB of 10.
        listener.onProgress(byteSent + current, totalSize)
    }

    override fun onSuccess(code: Int, url: String) {
        // The media is updated before the listener hears of the success, so it sees the uploaded
        // form.
        ready(url)
        listener.onItemDone(true, index, images, 0, null, null)
        listener.onStepDone(sent)
    }

    override fun onFailure(code: Int, message: String?) {
        // Both the listener and the activity get failure type 2, with the server code as text.
        listener.onItemDone(false, index, images, 2, code.toString(), message)
        activity.onUploadError(2, false, code.toString(), message)
    }

    /** The media is now the uploaded file at url. */
    abstract fun ready(url: String)
}
