/*
 * Finishes an upload of an unaltered image: the media points at the uploaded url and keeps its own
 * width and height, which already describe the file that was sent.
 */
package callbacks

import com.netease.uu.activity.CommonEditorActivity
import com.netease.uu.model.media.MultiMediaInfo

/**
 * The upload of an image sent as it is (a GIF, or one small enough).
 */
class ImageUriUploadCallback(
    activity: CommonEditorActivity, index: Int, info: MultiMediaInfo, hasNext: Boolean,
    listener: CommonEditorActivity.UploadListener, images: List<MultiMediaInfo>, byteSent: Long, totalSize: Long
) : MediaUploadCallback(activity, index, hasNext, listener, images, info, byteSent, totalSize) {
    override fun ready(url: String) {
        info.updateToNetImage(url, info.width, info.height)
    }
}
