/*
 * Maps every hook of CommonEditorActivity onto an abstract, post-named member that the concrete
 * editor fills with its own views and requests. The base class does the emoji, image and upload
 * work, and the subclass decides the checks, the drafts and the post itself. Media live in the
 * base class's selected images, and send() either starts the upload through prepareMediaForSend or
 * posts at once. setupMediaPanel reads every view through the getters and adds listeners and icons
 * each time it runs, so it belongs once per screen, after the views exist.
 */
package base.app.core.screen

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import adapters.EmojiGridAdapter
import base.core.app.network.ResponseCallback
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout
import com.android.volley.VolleyError
import com.netease.uu.R
import com.netease.uu.activity.CommonEditorActivity
import com.netease.uu.listener.ResponseListener
import com.netease.uu.model.media.MultiMediaInfo
import com.netease.uu.model.response.FailureResponse
import com.netease.uu.model.response.FpTokenResponse
import com.netease.uu.utils.ImageLoader
import requests.BaseRequest
import utils.EmojiManager

/**
 * The post editor's base (PostEditorActivity is written against it): CommonEditorActivity's
 * emoji, image and upload machinery under the post editor's names, and its flow: a title and a
 * text, images in a panel under them (or a video), the emoji panel in the keyboard's place, and
 * sending: the checks, the question whether to post without a community, the media going up
 * (a video compressed first), then the post.
 */
abstract class BasePostEditorActivity : CommonEditorActivity() {

    /** The images (or the video, first) that go with the post. */
    var mediaList: ArrayList<MultiMediaInfo>?
        get() = selectedImages
        set(value) {
            // Writes straight through to the base class's list, so mediaList and selectedImages
            // are always the same state.
            selectedImages = value
        }

    /** Whether the user picked or removed media since the editor opened (a change to keep). */
    var mediaPicked = false

    abstract fun getContentEditText(): EditText
    abstract fun createCommunityPostFp(listener: ResponseCallback<FpTokenResponse>): BaseRequest<*>
    abstract fun getDeleteContentView(): View
    abstract fun getEmojiGridView(): GridView
    abstract fun getEmojiGroupContainer(): ViewGroup
    abstract fun getImageButton(): View
    abstract fun getPanelRoot(): KPSwitchPanelRelativeLayout
    abstract fun getSendPostButton(): View
    abstract fun getSeparatorView(): View
    abstract fun getMaxContentLength(): Int

    /** True when it asked whether to post without a community (the answer sends or not). */
    abstract fun showBindCommunityDialog(): Boolean
    abstract fun prepareMediaForSend()
    abstract fun onMediaSelected(images: List<MultiMediaInfo>?)
    abstract fun validateBeforeSend(): Boolean
    abstract fun loadDraft()
    abstract fun saveDraft()
    abstract fun onSendStart()
    abstract fun sendPost(medias: List<MultiMediaInfo>?)
    abstract fun toggleMediaPanel()
    abstract fun logSendResult(errorCode: Int, success: Boolean, resultMsg: String, serverMsg: String)
    abstract fun updateUploadProgress(progress: Int)

    /**
     * Defaults to images only; send() picks the upload path from this alone, so media that
     * hasImages() does not count go up only if a subclass widens it.
     */
    open fun hasAnyMedia(): Boolean = hasImages()

    open fun updateMediaPanel(view: View?, recyclerView: RecyclerView) = setupImageList(view, recyclerView)

    /** Whether the chosen communities let the post be sent. */
    open fun validateChosenCommunities(): Boolean = true

    /** The text's length, each emoji counting as one. */
    fun contentLength(text: String): Int = text.countDisplayLength()

    /**
     * A null content is shown as empty text, so the base class's emoji rendering always gets a
     * string.
     */
    fun setContentText(editText: EditText, content: String?) = showEmojiContent(editText, content ?: "")

    fun addMedia(medias: List<MultiMediaInfo>) = setSelectedImages(medias, true)

    /** The text to send, without trailing blanks. */
    fun getPostContent(): String = trimmedSpace

    /**
     * Sends the post: its checks, then (with askBind) the question whether to post without a
     * community, then the media going up and the post.
     */
    fun send(askBind: Boolean) {
        // The checks come first, so a failing check neither asks about a community nor touches the
        // cancel flag.
        if (!validateBeforeSend()) return
        // When the question is shown, this call ends and the answer decides what follows;
        // send(false) skips the question, so it is not asked twice.
        if (askBind && showBindCommunityDialog()) return
        // The overlay's cancel button sets this flag, so it is cleared here to keep a cancel from
        // an earlier send from stopping this one.
        uploadCancelled = false
        onSendStart()
        // With no media there is nothing to upload, so the post goes out at once with a null media
        // list.
        if (hasAnyMedia()) {
            prepareMediaForSend()
        } else {
            sendPost(null)
        }
    }

    /**
     * Wires the editor: the emoji panel (its packages and grid) in the keyboard's place, the image
     * panel's button, clearing the text, the send button; then the draft.
     */
    fun setupMediaPanel() {
        val editText = getContentEditText()
        getEmojiGridView().setOnItemClickListener { parent, _, position, _ ->
            val emoji = (parent.adapter as EmojiGridAdapter).getItem(position)
            // The emoji goes in at the cursor; when createEmojiText returns null, the click
            // inserts nothing.
            EmojiManager.createEmojiText(this, editText.text.length, editText.textSize.toInt(), editText, emoji)?.let {
                editText.text.insert(editText.selectionStart, it)
            }
        }
        // init runs before packages is read; with no packages yet, fetch(false) starts, and this
        // call sets neither a grid adapter nor any package icon.
        EmojiManager.init()
        val packages = EmojiManager.packages
        if (packages.isNullOrEmpty()) {
            EmojiManager.fetch(false)
        } else {
            getEmojiGridView().adapter = EmojiGridAdapter(packages[0].emojiList)
            for (emojiPackage in packages) {
                val icon = ImageView(this)
                val size = resources.getDimensionPixelSize(R.dimen.emoji_package_icon_height)
                icon.layoutParams = ViewGroup.LayoutParams(resources.getDimensionPixelSize(R.dimen.emoji_package_icon_width), size)
                ImageLoader.display(emojiPackage.icon, icon, false)
                icon.setOnClickListener {
                    val container = getEmojiGroupContainer()
                    // Clearing every icon's background first leaves exactly one icon marked as
                    // chosen.
                    for (i in 0 until container.childCount) container.getChildAt(i).background = null
                    icon.setBackgroundResource(R.drawable.bg_emoji_group_item_chose)
                    getEmojiGridView().adapter = EmojiGridAdapter(emojiPackage.emojiList)
                }
                getEmojiGroupContainer().addView(icon)
            }
        }
        getImageButton().setOnClickListener { toggleMediaPanel() }
        getDeleteContentView().setOnClickListener { editText.setText("") }
        getSendPostButton().setOnClickListener { send(true) }
        // Ties the panel to the soft keyboard, so the emoji button swaps panel and keyboard in
        // place for the text field.
        KeyboardUtil.attach(this, getPanelRoot())
        KPSwitchConflictUtil.attach(getPanelRoot(), getEmojiButton(), editText)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button shows only while there is text; the watcher fires only on
                // changes, so its first state comes from the layout or from text written into the
                // field later.
                getDeleteContentView().visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // The draft loads last, after the watcher is attached, so any text it puts into the field
        // also updates the clear button.
        loadDraft()
    }

    override fun onImagesChosen(images: List<MultiMediaInfo>?) = onMediaSelected(images)

    override fun onUploadProgress(imageProgress: Int) = updateUploadProgress(imageProgress)

    /**
     * A null status or message becomes an empty string for logSendResult, and the upload's result
     * type is passed on as the error code of a failed send.
     */
    override fun onUploadError(resultType: Int, alreadyRetried: Boolean, status: String?, message: String?) =
        logSendResult(resultType, false, status ?: "", message ?: "")

    override fun getEditText(): EditText? = getContentEditText()

    override fun getEmojiGrid(): GridView? = getEmojiGridView()

    override fun canSend(): Boolean = validateBeforeSend()

    override fun getSendView(): View? = getSendPostButton()

    override fun getAlbumButton(): View? = getImageButton()

    override fun getSendButton(): ImageView? = getEmojiButton() as? ImageView

    override fun setupExtraViews() {}

    override fun getPanelLayout(): KPSwitchPanelRelativeLayout = getPanelRoot()

    override fun getEmojiPackageContainer(): ViewGroup? = getEmojiGroupContainer()

    override fun sendContent(images: List<MultiMediaInfo>?) = sendPost(images)

    override fun submitContent() = saveDraft()

    /**
     * createCommunityPostFp takes a ResponseCallback, so the plain listener is wrapped in one that
     * forwards all three outcomes unchanged, including the failure's return value.
     */
    override fun createTokenRequest(listener: ResponseListener<FpTokenResponse>): BaseRequest<*> =
        createCommunityPostFp(object : ResponseCallback<FpTokenResponse>() {
            override fun onSuccess(response: FpTokenResponse) = listener.onSuccess(response)
            override fun onError(error: VolleyError) = listener.onError(error)
            override fun onFailure(failure: FailureResponse<FpTokenResponse>): Boolean = listener.onFailure(failure)
        })

    /** The upload token of a post's media: then they go up, one after another, and the post follows. */
    class FpTokenCallback(activity: BasePostEditorActivity) : ResponseCallback<FpTokenResponse>() {
        private val chain = UploadTokenCallback(activity)

        override fun onSuccess(response: FpTokenResponse) = chain.onSuccess(response)

        override fun onError(error: VolleyError) = chain.onError(error)

        override fun onFailure(failure: FailureResponse<FpTokenResponse>): Boolean = chain.onFailure(failure)
    }
}
