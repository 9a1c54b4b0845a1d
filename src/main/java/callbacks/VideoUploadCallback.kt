/*
 * Finishes a video upload by pointing the media at the uploaded url, passing null as the second
 * value where the image callbacks pass a width and height.
 */
package callbacks

import com.netease.uu.activity.CommonEditorActivity
import com.netease.uu.model.media.MultiMediaInfo

/**
 * The upload of a post's (compressed) video; its cover is its first frame, which the file server
 * gives.
 */
class VideoUploadCallback(
    activity: CommonEditorActivity, index: Int, hasNext: Boolean, listener: CommonEditorActivity.UploadListener,
    images: List<MultiMediaInfo>, info: MultiMediaInfo, byteSent: Long, totalSize: Long
) : MediaUploadCallback(activity, index, hasNext, listener, images, info, byteSent, totalSize) {
    override fun ready(url: String) {
        info.updateToNetVideo(url, null)
    }
}
