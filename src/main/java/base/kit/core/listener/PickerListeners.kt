/*
 * Click and update handlers for the picker screen. Each holds the ChooseImageActivity it acts on
 * and reads that activity's binding, popup and choice directly. Close finishes with no result,
 * confirm returns the choice through finishWithResult, preview opens the chosen-items screen, and
 * the folder toggle shows or hides the folder popup. AdapterUpdateRunnable rebinds the whole grid
 * and scrolls it back to the top.
 */
package base.kit.core.listener

import android.view.View
import base.kit.core.adapter.ImageGridAdapter
import com.netease.uu.activity.ChooseImageActivity
import com.netease.uu.activity.ChosenImagePreviewActivity

/** The picker's close button: leaves without a choice. */
class CloseClickListener(private val activity: ChooseImageActivity) : View.OnClickListener {
    override fun onClick(v: View) = activity.finish()
}

/** The folder name: opens (or closes) the list of folders under it. */
class FolderToggleClickListener(private val activity: ChooseImageActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null popup makes the tap do nothing.
        val popup = activity.folderPopUp ?: return
        if (popup.isShowing) {
            popup.dismiss()
        } else {
            // The popup is anchored under the folder name, then toggleFolderPopup runs. Dismissing
            // the popup does not call it here.
            popup.showAsDropDown(activity.binding.folderNameText)
            activity.toggleFolderPopup()
        }
    }
}

/** Preview: the chosen images, one by one, where they can be reordered or unchosen. */
class PreviewClickListener(private val activity: ChooseImageActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Nothing chosen means no preview screen opens.
        if (activity.choseImageList.isEmpty()) return
        // Opens the preview at position 0 of the choice and passes the same limit on.
        ChosenImagePreviewActivity.launchPreview(activity, activity.choseImageList, null, 0, activity.maxChoseSize)
    }
}

/** Done: hands the choice back. */
class ConfirmClickListener(private val activity: ChooseImageActivity) : View.OnClickListener {
    override fun onClick(v: View) = activity.finishWithResult()
}

/**
 * Once the grid shows another folder: its cells are rebound (the first itemSize changed in place,
 * the rest inserted or removed) and the list starts at its top.
 */
class AdapterUpdateRunnable(
    private val adapter: ImageGridAdapter,
    private val itemSize: Int,
    private val activity: ChooseImageActivity
) : Runnable {
    override fun run() {
        // Rebinds every cell, however small the change was.
        adapter.notifyDataSetChanged()
        activity.binding.recyclerView.scrollToPosition(0)
    }
}
