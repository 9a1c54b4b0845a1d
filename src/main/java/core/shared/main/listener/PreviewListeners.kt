/*
 * Click and inset listeners for the image preview screen, all acting on a
 * ChosenImagePreviewActivity. The number-mark listener toggles the shown page's image in or out of
 * activity.choseImages. It then refreshes the thumbnail strip, the selection and the confirm
 * button. The two confirm listeners set choseComplete before finishing, while FinishClickListener
 * finishes without setting it.
 */
package core.shared.main.listener

import android.view.View
import android.view.WindowInsets
import com.netease.uu.R
import com.netease.uu.activity.ChosenImagePreviewActivity
import com.netease.uu.model.media.MultiMediaInfo
import com.netease.uu.widget.UUToast

/** Keeps the preview's top bar below the status bar. */
object WindowInsetsListener : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // Sets the view's height to the top system inset, so the view fills exactly the status
        // bar's space; the insets are returned as they came, for other views.
        v.layoutParams = v.layoutParams.apply { height = insets.systemWindowInsetTop }
        return insets
    }
}

/**
 * The number mark of the page shown: chooses its image (up to the limit) or unchooses it. Over
 * the chosen images alone (ListConfirmClickListener) the limit is their count.
 */
open class VideoConfirmClickListener(
    private val activity: ChosenImagePreviewActivity,
    private val previewImages: List<MultiMediaInfo>
) : View.OnClickListener {
    override fun onClick(v: View) {
        // With no chosen list there is nothing to toggle, and a page index beyond previewImages
        // also does nothing.
        val chosen = activity.choseImages ?: return
        val image = previewImages.getOrNull(activity.binding.vpPreviewImage.currentItem) ?: return
        val index = chosen.indexOfFirst { it.url == image.url }
        if (index >= 0) {
            chosen.removeAt(index)
        } else {
            // Example: when previewing the chosen list of 3 images, the limit is 3 whatever
            // maxChoseSize is. Otherwise, with maxChoseSize 9 and 9 images already chosen, a tenth
            // image only shows the toast.
            val max = if (activity.usesChosenList) previewImages.size else activity.maxChoseSize
            if (chosen.size >= max) {
                UUToast.display(R.string.choose_image_exceed_max, max)
                return
            }
            chosen.add(image)
        }
        activity.adapter?.notifyDataSetChanged()
        ChosenImagePreviewActivity.selectMatchingImage(activity, image)
        activity.updateConfirmButton()
    }
}

class ListConfirmClickListener(activity: ChosenImagePreviewActivity, previewImages: List<MultiMediaInfo>) :
    VideoConfirmClickListener(activity, previewImages)

/** Done: the choice goes back, complete. */
class PreviewConfirmListener(private val activity: ChosenImagePreviewActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.choseComplete = true
        activity.finish()
    }
}

/** The video preview's confirm: the video is chosen, complete. */
class VideoBackClickListener(private val activity: ChosenImagePreviewActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.choseComplete = true
        activity.finish()
    }
}

/** Back: the choice goes back as it is. */
class FinishClickListener(private val activity: ChosenImagePreviewActivity) : View.OnClickListener {
    override fun onClick(v: View) = activity.finish()
}
