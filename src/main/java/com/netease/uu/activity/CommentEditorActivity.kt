/*
 * Adapts CommonEditorActivity to the comment editor: each override forwards to one of the
 * abstract, comment-named methods below, or to its fixed answer. A subclass supplies views,
 * drafts, the send check and the sending of the comment. The base class's hooks reach them through
 * this mapping. The last helpers sort a server response into the reasons a comment was refused.
 */
package com.netease.uu.activity

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.netease.uu.listener.ResponseListener
import com.netease.uu.model.media.MultiMediaInfo
import com.netease.uu.model.response.FpTokenResponse
import com.netease.uu.model.response.UUNetworkResponse
import com.netease.uu.request.FpTokenRequest
import requests.BaseRequest

/**
 * CommonEditorActivity under the names that the comment editor (dialog/CommentCommonDialog) is
 * written against: its views by their names there, its draft, its text and images, sending once the
 * images are up, and the server's reasons for refusing a comment.
 */
abstract class CommentEditorActivity : CommonEditorActivity() {

    /** True when the text (or images) may be sent; it tells the user why not otherwise. */
    protected abstract fun validateInput(): Boolean

    /**
     * The grid returned here is what the base class gets as its emoji grid.
     */
    protected abstract fun getImageGridView(): GridView?

    protected abstract fun getPanelSwitchView(): View?

    protected abstract fun getPanelSwitchIcon(): ImageView?

    protected abstract fun getImagePickerView(): View?

    protected abstract fun getContentContainer(): ViewGroup?

    protected abstract fun isImageEnabled(): Boolean

    /**
     * Called by initEditor only after initViews.
     */
    protected abstract fun loadDraft()

    /**
     * Runs whenever the base class calls submitContent.
     */
    protected abstract fun saveDraft()

    /**
     * Handed to the base class as its image list.
     */
    protected abstract fun getPanelRecyclerView(): RecyclerView?

    /** Sends the comment, with the images now uploaded (null when there were none). */
    protected abstract fun onMediaUploaded(list: List<MultiMediaInfo>?)

    /**
     * Open so a subclass can also count images as input; by default only text counts.
     */
    protected open fun hasInput(): Boolean = hasText()

    protected fun hasMedia(): Boolean = hasImages()

    /**
     * Returns a fresh copy, so callers may change it without touching the selection. No selection
     * gives an empty list.
     */
    protected fun getMediaList(): ArrayList<MultiMediaInfo> = ArrayList(selectedImages ?: emptyList())

    protected fun setMediaList(list: List<MultiMediaInfo>) = setSelectedImages(list, true)

    /**
     * A null draft is shown as empty text, since showEmojiContent is always given a string.
     */
    protected fun fillEditText(editText: EditText, content: String?) = showEmojiContent(editText, content ?: "")

    /** The text to send: what was written, without trailing blanks. */
    protected fun getInputText(): String = trimmedSpace

    /**
     * Views are set up first, so the draft is loaded into an editor whose views already exist.
     * Call this once the subclass's views are available.
     */
    protected fun initEditor() {
        initViews()
        loadDraft()
    }

    override fun getEmojiGrid(): GridView? = getImageGridView()

    override fun canSend(): Boolean = validateInput()

    override fun getImageRecyclerView(): RecyclerView? = getPanelRecyclerView()

    /**
     * No emoji button, so the base class gets none to wire.
     */
    override fun getEmojiButton(): View? = null

    /**
     * With images turned off there is no album button, and setupExtraViews hides the picker view
     * too.
     */
    override fun getAlbumButton(): View? = if (isImageEnabled()) getImagePickerView() else null

    /**
     * The panel switch icon is what the base class treats as its send button.
     */
    override fun getSendButton(): ImageView? = getPanelSwitchIcon()

    override fun setupExtraViews() {
        getImagePickerView()?.visibility = if (isImageEnabled()) View.VISIBLE else View.GONE
    }

    override fun getEmojiPackageContainer(): ViewGroup? = getContentContainer()

    override fun sendContent(images: List<MultiMediaInfo>?) = onMediaUploaded(images)

    override fun submitContent() = saveDraft()

    /**
     * Upload tokens for comment images are requested under the "comment" scope.
     */
    override fun createTokenRequest(listener: ResponseListener<FpTokenResponse>): BaseRequest<*> =
        FpTokenRequest("comment", listener)

    /**
     * The status must equal "repeated comment" exactly; any other status, or a case difference, is
     * not a repeat.
     */
    fun isCommentRepeated(response: UUNetworkResponse) = "repeated comment" == response.status

    fun isCommentForbidden(response: UUNetworkResponse) = isForbiddenResponse(response)

    fun isFeedbackRequired(response: UUNetworkResponse) = isFeedbackContent(response)

    fun isContentTooLong(response: UUNetworkResponse) = isLengthExceeded(response)

    /**
     * Whatever parseStatusCode reads from the response is taken as the allowed length.
     */
    fun getContentMaxLength(response: UUNetworkResponse) = parseStatusCode(response)
}
