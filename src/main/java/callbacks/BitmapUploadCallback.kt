/*
 * Finishes an image upload by pointing the media at the uploaded url with the sent bitmap's width
 * and height. The recorded size therefore matches the resampled, rotated file rather than the
 * original.
 */
package callbacks

import android.graphics.Bitmap
import com.netease.uu.activity.CommonEditorActivity
import com.netease.uu.model.media.MultiMediaInfo

/**
 * The upload of an image that was resampled and turned upright first (image).
 */
class BitmapUploadCallback(
    activity: CommonEditorActivity, index: Int, private val image: Bitmap, hasNext: Boolean,
    listener: CommonEditorActivity.UploadListener, images: List<MultiMediaInfo>, info: MultiMediaInfo,
    byteSent: Long, totalSize: Long
) : MediaUploadCallback(activity, index, hasNext, listener, images, info, byteSent, totalSize) {
    override fun ready(url: String) {
        info.updateToNetImage(url, image.width, image.height)
    }
}
