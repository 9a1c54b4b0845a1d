/*
 * Listeners that the post editor hands to its views; each keeps only a reference to the editor and
 * acts by setting its fields and calling its methods, so the editor stays the single holder of the
 * post's state.
 */
package base.app.core.screen

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import base.app.core.databinding.ChipViewHolder
import base.kit.core.util.PermissionCallback
import com.netease.uu.activity.ChooseImageActivity
import com.netease.uu.activity.PostEditorActivity
import com.netease.uu.community.activity.AllCommunityActivity
import com.netease.uu.community.model.CommunityInfo
import com.netease.uu.model.media.MultiMediaInfo

/** The title takes no emoji: the emoji switch is off while it has the focus. */
class TitleFocusListener(private val activity: PostEditorActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Only gaining focus acts; losing it does nothing, because the field that takes the focus
        // sets the button itself. Moving from title to text, this listener sees false and
        // ContentFocusListener sees true, so the button ends enabled.
        if (hasFocus) activity.getEmojiButton().isEnabled = false
    }
}

/** The text takes emoji: the emoji switch is on while it has the focus. */
class ContentFocusListener(private val activity: PostEditorActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) activity.getEmojiButton().isEnabled = true
    }
}

/** A TextWatcher that does nothing unless a subclass does. */
open class TextWatcherAdapter : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}

/** The title's enter key goes on to the text. */
object EditorActionListener : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // A soft keyboard's action comes with a null event, hence the safe call; a hardware Enter
        // matches by its key code whatever the action id.
        if (actionId == EditorInfo.IME_ACTION_NEXT || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
            v.focusSearch(View.FOCUS_DOWN)?.requestFocus()
            return true
        }
        return false
    }
}

/** The video's remove button: the post has no video again. */
class MediaToggleListener(private val activity: PostEditorActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Compression stops before the video is dropped, so no work goes on for media the post no
        // longer has; mediaPicked marks the removal as a change.
        activity.cancelVideoCompression()
        activity.selectedVideo = null
        activity.mediaPicked = true
        activity.updateVideoPreview()
    }
}

/** The video tile: picks one video for the post. */
class EmojiToggleListener(private val activity: PostEditorActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        ChooseImageActivity.launch(activity, 10002, 1, null, true)
    }
}

/** The cancel button of the sending overlay: stops the compression and the upload. */
class SendClickListener(private val activity: PostEditorActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The flag is set first, and send() clears it again, so a cancel reaches only the send
        // under way; it is logged as a failed send with code 0.
        activity.uploadCancelled = true
        activity.cancelVideoCompression()
        activity.logSendResult(0, false, "CANCEL", "user cancel")
    }
}

/** The community entry: picks the post's communities. */
class ChooseCommunityListener(private val activity: PostEditorActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The picker receives a fresh ArrayList of the current choice, or null when none is set.
        AllCommunityActivity.start(activity, activity.communityPicker, activity.chosenCommunities?.let { ArrayList(it) })
    }
}

/** A chosen community's close icon: the post leaves that community. */
class ChipCloseListener(
    private val activity: PostEditorActivity,
    private val holder: ChipViewHolder,
    private val community: CommunityInfo
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Every chosen entry with the same communityId leaves, and a null list stays null.
        activity.chosenCommunities = activity.chosenCommunities?.filter { it.communityId != community.communityId }
        activity.communitiesChanged = true
        activity.refreshChosenChips()
    }
}

/** A video draft's media, once the storage may be read: its video, then its images. */
class VideoPermissionCallback(private val activity: PostEditorActivity, private val medias: List<MultiMediaInfo>) :
    PermissionCallback {
    override fun onGranted() {
        // The first media is the video and the rest are images, so an empty list gives no video
        // and no images; a refusal adds neither, since the other callbacks do nothing.
        activity.selectedVideo = medias.firstOrNull()
        activity.updateVideoPreview()
        activity.addMedia(medias.drop(1))
    }

    override fun onDenied(type: Int) {}
    override fun onRationale() {}
    override fun onCancel() {}
}
