/*
 * Runs the post editor: a logged-in user writes a title and body, attaches images or one video,
 * binds communities, and sends everything as one HTML body. The send hooks share state through
 * selectedVideo, the base class's mediaList and the global flags of VideoCompressor.
 * prepareMediaForSend stops while a compression is running, and the compression's onComplete calls
 * it again while the progress overlay is visible, so the fp token request and later upload wait
 * for the compressed file. Drafts live in the local database under one fixed draftId and are
 * written or deleted when the user leaves.
 */
package com.netease.uu.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.netease.uu.R
import com.netease.uu.community.activity.AllCommunityActivity
import com.netease.uu.community.model.BoundCommunity
import com.netease.uu.community.model.CommunityInfo
import com.netease.uu.database.AppDatabase
import com.netease.uu.dialog.UUAlertDialog
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout
import com.netease.uu.model.PostDraft
import com.netease.uu.model.log.community.PostEditorEntryClickLog
import com.netease.uu.model.log.community.PostSendClickLog
import com.netease.uu.model.log.community.PostSendResultLog
import com.netease.uu.model.log.community.PostVideoUploadDialogShowLog
import com.netease.uu.model.log.community.PostVideoUploadResultLog
import com.netease.uu.model.media.MultiMediaInfo
import com.netease.uu.model.response.FailureResponse
import com.netease.uu.model.response.FpTokenResponse
import com.netease.uu.model.response.NewPostResponse
import com.netease.uu.utils.DeviceUtils
import com.netease.uu.widget.UUToast
import com.netease.ps.framework.network.RequestManager as RequestHelper
import com.netease.ps.framework.listener.ViewClickListener
import base.app.core.community.picker.CommunityResultCallback
import base.app.core.community.stat.log.PostEditorDialogLog
import base.app.core.databinding.ActivityPostEditorBinding
import base.app.core.databinding.ChipViewHolder
import com.netease.uu.event.community.PostCreatedEvent
import shared.modules.app.analytics.AnalyticsHelper
import app.booster.main.log.Logger2
import base.app.core.media.compress.VideoCompressor
import base.core.app.network.ResponseCallback
import com.netease.uu.request.FpTokenRequest as CommunityPostFpRequest
import base.app.core.request.community.PostRequest
import base.app.core.screen.BasePostEditorActivity
import base.app.core.screen.ChipCloseListener
import base.app.core.screen.ChooseCommunityListener
import base.app.core.screen.ContentFocusListener
import base.app.core.screen.EditorActionListener
import base.app.core.screen.EmojiToggleListener
import base.app.core.screen.MediaToggleListener
import base.app.core.screen.SendClickListener
import base.app.core.screen.TextWatcherAdapter
import base.app.core.screen.TitleFocusListener
import base.app.core.screen.VideoPermissionCallback
import com.netease.uu.utils.ImageLoader
import com.netease.ps.framework.utils.ActivityUtils as LoadActivityUtils
import app.client.core.utils.LoginManager
import com.netease.uu.utils.TimeFormatter
import com.netease.ps.framework.utils.ActivityUtils
import com.android.volley.VolleyError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Objects

/**
 * Supplies the views, the limits and the send, draft and media hooks that BasePostEditorActivity
 * calls.
 */
class PostEditorActivity : BasePostEditorActivity() {

    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores the chosen communities and onCreate
         * reads them back.
         */
        private const val EXTRA_CHOSEN_COMMUNITY = "extra_chosen_community"
        /**
         * Serves as both the number in the exceed message and the limit in validateBeforeSend,
         * which rejects a length equal to it, so a content length of 20000 is already refused.
         */
        private const val POST_CONTENT_MAX_LENGTH = 20000

        @JvmStatic
        fun start(context: Context, communityId: String, communityName: String, fromSource: Int) {
            // The editor is opened once the user is logged in.
            LoginManager.getInstance().login(context, object : LoginManager.LoginCallback {
                override fun onLoginSuccess() {
                    startFromEntry(context, communityId, communityName, fromSource)
                }
            }, "others")
        }

        /**
         * Logs which entry opened the editor and passes the community as extras; only the codes 1,
         * 2, 3, 4 and 6 are logged, and any other code, such as 5, opens the editor with no entry
         * log.
         */
        fun startFromEntry(context: Context, communityId: String, communityName: String, communityTabFrom: Int) {
            when (communityTabFrom) {
                1 -> AnalyticsHelper.Holder.INSTANCE.log(PostEditorEntryClickLog.communityTab(communityId))
                2 -> AnalyticsHelper.Holder.INSTANCE.log(PostEditorEntryClickLog.communityDetail(communityId))
                3 -> AnalyticsHelper.Holder.INSTANCE.log(PostEditorEntryClickLog.briefTab(communityId))
                4 -> AnalyticsHelper.Holder.INSTANCE.log(PostEditorEntryClickLog.uuMobile())
                6 -> AnalyticsHelper.Holder.INSTANCE.log(PostEditorEntryClickLog.mainTab())
            }
            val intent = Intent(context, PostEditorActivity::class.java)
            intent.putExtra("community_id", communityId)
            intent.putExtra("community_name", communityName)
            context.startActivity(intent)
        }
    }

    lateinit var binding: ActivityPostEditorBinding
    /**
     * Title and content as loaded from a draft; they stay null when no draft was loaded, and since
     * a field's text is never null, hasChanges is then true even for empty fields.
     */
    var savedTitle: String? = null
    var savedContent: String? = null

    var selectedVideo: MultiMediaInfo? = null
    /**
     * First compression progress seen while the overlay is visible; 0 means none has been
     * captured, and onSendStart resets it for each send.
     */
    var compressStartProgress = 0
    /**
     * Taken from elapsedRealtime in onSendStart; logSendResult subtracts it to get the video
     * upload duration.
     */
    var sendStartTime: Long = 0

    var chosenCommunities: List<CommunityInfo>? = null
    /**
     * Set by the picker callback and read by hasChanges to decide whether leaving needs the draft
     * prompt.
     */
    var communitiesChanged = false

    /**
     * A constant key, so every editor instance reads, overwrites and deletes the same single
     * draft.
     */
    var draftId = "local_post_1000"
    /**
     * Stays empty until a successful send stores the server's post id, which the result log then
     * carries.
     */
    var postId = ""

    /**
     * Registered during field initialisation, which puts the registration before the activity
     * starts, as the result API requires.
     */
    val communityPicker: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult(), CommunityResultCallback(ChosenCommunitiesCallback()))

    /**
     * Marks the communities as changed unless the new list has the same ids in the same order; [A,
     * B] replaced by [B, A] counts as a change, and a null result also counts as one and clears
     * the selection.
     */
    private inner class ChosenCommunitiesCallback : (List<CommunityInfo>?) -> Unit {
        override fun invoke(result: List<CommunityInfo>?) {
            var isSameCommunities = false
            if (result != null) {
                val currentCommunities = chosenCommunities
                if (currentCommunities != null && result.size == currentCommunities.size) {
                    isSameCommunities = true
                    for ((index, info) in result.withIndex()) {
                        if (currentCommunities[index].communityId != info.communityId) {
                            isSameCommunities = false
                            break
                        }
                    }
                }
            }
            communitiesChanged = !isSameCommunities
            chosenCommunities = result
            refreshChosenChips()
        }
    }

    /**
     * These getters hand the base editor views from binding, so they can only be used after
     * onCreate has assigned binding.
     */
    override fun getContentEditText(): EditText = binding.etPostContent

    override fun getContentExceedMessage(): String = resources.getString(R.string.post_content_exceed_max, POST_CONTENT_MAX_LENGTH)

    /**
     * Builds the fp token request for posts; prepareMediaForSend queues it once the media are
     * ready.
     */
    override fun createCommunityPostFp(listener: ResponseCallback<FpTokenResponse>): CommunityPostFpRequest =
        CommunityPostFpRequest("community_post", listener)

    override fun getDeleteContentView(): View = binding.ivDeletePostContent

    override fun getEmojiButton(): ImageView = binding.ivChoseSendEmoji

    override fun getEmojiGridView(): GridView = binding.gvEmojiList

    override fun getEmojiGroupContainer(): ViewGroup = binding.llEmojiGroupContainer

    override fun getImageButton(): View = binding.ivChoseSendImg

    override fun getImageRecyclerView(): RecyclerView = binding.rvChoseImages

    override fun getPanelRoot(): KPSwitchPanelRelativeLayout = binding.panelRoot

    override fun getSendPostButton(): View = binding.tvSendPost

    override fun getSeparatorView(): View = binding.viewSeparatorLine

    override fun getMaxContentLength(): Int = POST_CONTENT_MAX_LENGTH

    /**
     * Returns true after showing a non-cancelable prompt when no community is chosen, so the
     * caller stops there; one button opens the picker with the current list and the other sends
     * anyway through send(false). Returns false, and shows nothing, when at least one community is
     * chosen.
     */
    override fun showBindCommunityDialog(): Boolean {
        if (chosenCommunities.isNullOrEmpty()) {
            AnalyticsHelper.Holder.INSTANCE.log(PostEditorDialogLog("show"))
            val dialog = UUAlertDialog(this)
            dialog.setCancelable(false)
            dialog.setMessage(R.string.community_bind_community_tips)
            val bindCommunityListener = object : ViewClickListener() {
                override fun onViewClick(view: View) {
                    AnalyticsHelper.Holder.INSTANCE.log(PostEditorDialogLog("choose"))
                    AllCommunityActivity.start(this@PostEditorActivity, communityPicker, chosenCommunities as ArrayList<CommunityInfo>?)
                }
            }
            dialog.setPositiveButton(R.string.select_community, bindCommunityListener)
            val sendListener = object : ViewClickListener() {
                override fun onViewClick(v: View) {
                    AnalyticsHelper.Holder.INSTANCE.log(PostEditorDialogLog("send"))
                    send(false)
                }
            }
            dialog.setNegativeButton(R.string.community_insist_sending, sendListener)
            dialog.show()
            return true
        }
        return false
    }

    /**
     * Counts the selected video as media, which the base check cannot see.
     */
    override fun hasAnyMedia(): Boolean = super.hasAnyMedia() || selectedVideo != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates without a parent and builds the binding by hand from the lookups below.
        val view = layoutInflater.inflate(R.layout.activity_post_editor, null, false)

        // Looks up a view of the layout and fails with its resource name when it is missing.
        fun <T : View> findRequiredView(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val cgChosenList = findRequiredView<ChipGroup>(R.id.cg_chosen_list)
        val clChooseVideo = findRequiredView<ConstraintLayout>(R.id.cl_choose_video)
        val clEditConfigRect = findRequiredView<ConstraintLayout>(R.id.cl_edit_config_rect)
        val clEditPostRect = findRequiredView<RelativeLayout>(R.id.cl_edit_post_rect)
        val clSendingProgress = findRequiredView<ConstraintLayout>(R.id.cl_sending_progress)
        val clSendingProgressWithVideo = findRequiredView<ConstraintLayout>(R.id.cl_sending_progress_with_video)
        val etPostContent = findRequiredView<EditText>(R.id.et_post_content)
        val etPostTitle = findRequiredView<EditText>(R.id.et_post_title)
        val gvEmojiList = findRequiredView<GridView>(R.id.gv_emoji_list)
        val hsvEmojiGroup = findRequiredView<HorizontalScrollView>(R.id.hsv_emoji_group)
        val ivCancelVideoUpload = findRequiredView<ImageView>(R.id.iv_cancel_video_upload)
        val ivChooseVideo = findRequiredView<ShapeableImageView>(R.id.iv_choose_video)
        val ivChoseSendEmoji = findRequiredView<ImageView>(R.id.iv_chose_send_emoji)
        val ivChoseSendImg = findRequiredView<ImageView>(R.id.iv_chose_send_img)
        val ivDeleteChoseVideo = findRequiredView<ImageView>(R.id.iv_delete_chose_video)
        val ivDeletePostContent = findRequiredView<ImageView>(R.id.iv_delete_post_content)
        val laSendingProgressNormal = findRequiredView<LottieAnimationView>(R.id.la_sending_progress_normal)
        val lavUploadProgress = findRequiredView<CircularProgressIndicator>(R.id.lav_upload_progress)
        val llEmojiGroupContainer = findRequiredView<LinearLayout>(R.id.ll_emoji_group_container)
        val llMediaChooseRect = findRequiredView<LinearLayout>(R.id.ll_media_choose_rect)
        val panelRoot = findRequiredView<KPSwitchPanelRelativeLayout>(R.id.panel_root)
        val rvChoseImages = findRequiredView<RecyclerView>(R.id.rv_chose_images)
        val toolbar = findRequiredView<Toolbar>(R.id.toolbar)
        val tvChooseCommunityEntry = findRequiredView<TextView>(R.id.tv_choose_community_entry)
        val tvChooseCommunityTitle = findRequiredView<TextView>(R.id.tv_choose_community_title)
        val tvSendPost = findRequiredView<TextView>(R.id.tv_send_post)
        val tvUploadDesc = findRequiredView<TextView>(R.id.tv_upload_desc)
        val tvVideoTime = findRequiredView<TextView>(R.id.tv_video_time)
        val viewSeparatorLine = findRequiredView<View>(R.id.view_separator_line)
        // The arguments are positional and must keep the constructor's order, since several views
        // share a type and a swap would still compile.
        binding = ActivityPostEditorBinding(
            view as ConstraintLayout, cgChosenList, clChooseVideo, clEditConfigRect,
            clEditPostRect, clSendingProgress, clSendingProgressWithVideo, etPostContent, etPostTitle,
            gvEmojiList, hsvEmojiGroup, ivCancelVideoUpload, ivChooseVideo, ivChoseSendEmoji,
            ivChoseSendImg, ivDeleteChoseVideo, ivDeletePostContent, laSendingProgressNormal, lavUploadProgress,
            llEmojiGroupContainer, llMediaChooseRect, panelRoot, rvChoseImages,
            toolbar, tvChooseCommunityEntry, tvChooseCommunityTitle, tvSendPost, tvUploadDesc,
            tvVideoTime, viewSeparatorLine
        )
        setContentView(view)

        val communityId = intent.getStringExtra("community_id")
        val communityName = intent.getStringExtra("community_name")
        // Restored state wins over the intent: after recreation the saved list is used, and a
        // missing list leaves chosenCommunities null. The intent pre-selects a community only on a
        // fresh start and only when both id and name are non-empty; its icon is empty and its
        // counts are 0.
        if (savedInstanceState != null) {
            savedInstanceState.getParcelableArrayList<CommunityInfo>(EXTRA_CHOSEN_COMMUNITY)?.let {
                chosenCommunities = it
            }
        } else if (!communityId.isNullOrEmpty() && !communityName.isNullOrEmpty()) {
            chosenCommunities = arrayListOf(CommunityInfo(communityId, "", communityName, 0, 0))
        }

        setSupportActionBar(binding.toolbar)

        // Goes through onBackPressed so the toolbar arrow also gets the upload guard and the draft
        // prompt.
        binding.toolbar.setNavigationOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View) = onBackPressed()
        })

        binding.etPostTitle.onFocusChangeListener = TitleFocusListener(this)
        binding.etPostContent.onFocusChangeListener = ContentFocusListener(this)

        binding.etPostTitle.addTextChangedListener(TextWatcherAdapter())
        binding.etPostTitle.setOnEditorActionListener(EditorActionListener)

        binding.ivDeleteChoseVideo.setOnClickListener(MediaToggleListener(this))
        binding.clChooseVideo.setOnClickListener(EmojiToggleListener(this))
        binding.ivCancelVideoUpload.setOnClickListener(SendClickListener(this))

        setupMediaPanel()

        binding.tvChooseCommunityEntry.setOnClickListener(ChooseCommunityListener(this))

        // Draws the initial chips and sets the send button's enabled state from the community
        // selection.
        refreshChosenChips()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The safe cast stores null when the list is not an ArrayList, and onCreate then restores
        // nothing.
        outState.putParcelableArrayList(EXTRA_CHOSEN_COMMUNITY, chosenCommunities as? ArrayList<CommunityInfo>)
    }

    /**
     * Starts compression for an uncompressed local video. While any compression runs it returns at
     * once; the compression's onComplete calls this again during a send. Otherwise the video is
     * moved to the front of mediaList and the fp token request is queued.
     */
    override fun prepareMediaForSend() {
        if (selectedVideo != null) {
            compressVideoIfNeeded()
        }
        if (VideoCompressor.isCompressing) {
            return
        }
        selectedVideo?.let { prependVideo(it) }
        val entity = createCommunityPostFp(BasePostEditorActivity.FpTokenCallback(this))
        RequestHelper.getInstance(applicationContext).add(entity)
    }

    /**
     * Keeps only the first picked item as the single video, marks the media as changed and starts
     * compression at once, so it may be done before the user presses send.
     */
    override fun onMediaSelected(images: List<MultiMediaInfo>?) {
        images?.let {
            mediaPicked = true
            selectedVideo = it[0]
            updateVideoPreview()
            compressVideoIfNeeded()
        }
    }

    /**
     * Runs three checks before a send. Content at or over the limit gives a toast and false. Local
     * images whose files are no longer valid are dropped; if any were dropped, for example 3 items
     * becoming 2, the list is replaced, the panel is redrawn and false is returned so the user
     * sees the loss before retrying. A local compressed video that is no longer valid is cleared
     * without notice, and the method still returns true, so the post goes out without it.
     */
    override fun validateBeforeSend(): Boolean {
        val contentText = binding.etPostContent.text.toString()
        val contentLength = contentLength(contentText)
        if (contentLength >= POST_CONTENT_MAX_LENGTH) {
            UUToast.display(getContentExceedMessage())
            return false
        }
        mediaList?.let { images ->
            val originalNum = images.size
            val filtered = images.filterTo(ArrayList()) { img ->
                !img.isLocalUri() || !img.isImage() || img.isValidLocalFile()
            }
            if (originalNum != filtered.size) {
                mediaList = filtered
                UUToast.display(R.string.chosen_image_lost)
                updateMediaPanel(getSeparatorView(), binding.rvChoseImages)
                return false
            }
        }
        selectedVideo?.let { video ->
            if (video.isLocalUri() && video.isCompressVideo() && !video.isValidCompressVideo(this)) {
                selectedVideo = null
                updateVideoPreview()
            }
        }
        return true
    }

    override fun onBackPressed() {
        // Back is ignored while the sending overlay is visible, so an upload cannot be left
        // half-way.
        if (isUploadDialogShowing()) {
            return
        }
        // No content but changes means everything was cleared, so the stored draft is deleted
        // without asking. Content with changes asks whether to save. Anything else leaves without
        // touching the draft.
        if (!hasContent() && hasChanges()) {
            AppDatabase.getInstance().draftDao().deleteDraft(draftId)
            super.onBackPressed()
        } else if (hasContent() && hasChanges()) {
            val dialog = UUAlertDialog(this)
            dialog.setCancelable(false)
            dialog.setMessage(R.string.post_save_draft_tips)
            val saveListener = object : ViewClickListener() {
                override fun onViewClick(view: View) {
                    saveDraft()
                    finish()
                }
            }
            dialog.setPositiveButton(R.string.draft_save_then_exit, saveListener)
            val notSaveListener = object : ViewClickListener() {
                override fun onViewClick(view: View) {
                    AppDatabase.getInstance().draftDao().deleteDraft(draftId)
                    finish()
                }
            }
            dialog.setNegativeButton(R.string.draft_not_save_direct_exit, notSaveListener)
            dialog.show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Loads the single draft when one exists. Its communities replace any chosen from the intent,
     * and a null list in the draft clears them. A draft whose first media item is a video waits
     * for storage permission through VideoPermissionCallback, and other media are added directly.
     * Setting savedTitle and savedContent afterwards makes hasChanges false until the user edits
     * something.
     */
    override fun loadDraft() {
        val draft = AppDatabase.getInstance().draftDao().getDraft(draftId)
        draft?.let {
            chosenCommunities = it.communityInfoList?.map { b -> CommunityInfo(b.communityId, b.icon, b.name, 0, 0) }
            binding.etPostTitle.setText(it.title)
            setContentText(binding.etPostContent, it.content)
            it.media?.let { medias ->
                if (medias.isNotEmpty() && medias[0].isVideo()) {
                    LoadActivityUtils.requestPermission(
                        this,
                        "android.permission.READ_EXTERNAL_STORAGE",
                        VideoPermissionCallback(this, medias),
                        false,
                        R.string.gallery_permission_request,
                        R.string.carry_on,
                        R.string.cancel
                    )
                } else {
                    addMedia(medias)
                }
            }
            savedTitle = draft.title
            savedContent = draft.content
            binding.clEditConfigRect.visibility = View.VISIBLE
        }
    }

    /**
     * Any running compression is cancelled first, and selectedVideo is saved as it stands, placed
     * in front of the images so the draft keeps it.
     */
    override fun saveDraft() {
        val title = binding.etPostTitle.text.toString()
        val content = binding.etPostContent.text.toString()
        selectedVideo?.let {
            cancelVideoCompression()
            prependVideo(it)
        }
        val postMedia = mediaList
        val communities = chosenCommunities?.map {
            BoundCommunity(it.communityId, it.icon, it.name)
        }
        val draft = PostDraft(draftId, title, content, postMedia, communities)
        AppDatabase.getInstance().draftDao().insertDraft(draft)
    }

    /**
     * Making the sending overlay visible here is what makes isUploadDialogShowing true, which
     * gates all compression callbacks. The normal animation is shown for text and images, and the
     * progress view for a video.
     */
    override fun onSendStart() {
        sendStartTime = SystemClock.elapsedRealtime()
        compressStartProgress = 0
        ActivityUtils.hideKeyboard(binding.etPostContent)
        binding.etPostTitle.clearFocus()
        binding.etPostContent.clearFocus()
        binding.clEditConfigRect.visibility = View.VISIBLE
        mediaList?.let {
            binding.rvChoseImages.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }
        binding.clSendingProgress.visibility = View.VISIBLE
        if (selectedVideo == null) {
            binding.laSendingProgressNormal.visibility = View.VISIBLE
        } else {
            binding.clSendingProgressWithVideo.visibility = View.VISIBLE
            selectedVideo?.let {
                AnalyticsHelper.Holder.INSTANCE.log(PostVideoUploadDialogShowLog(buildVideoKey(it), it.time, it.size))
            }
        }
        AnalyticsHelper.Holder.INSTANCE.log(PostSendClickLog(chosenCommunities?.let { toCommunityIds(it) }))
    }

    /**
     * Builds the post body: newlines are removed from the title, and the content is escaped and
     * then has newlines turned into br tags. Only items that are no longer local URIs are
     * appended. For content "a\nb" and one remote image the body is the wrapper div holding
     * <p>a<br>b</p> followed by one defined-image div.
     */
    override fun sendPost(medias: List<MultiMediaInfo>?) {
        val communityIds = chosenCommunities?.let { toCommunityIds(it) }

        val title = binding.etPostTitle.text.toString().replace("\n", "")
        val content = escapeHtml(getPostContent()).replace("\n", "<br>")

        val builder = StringBuilder("<div id=\"mobile_article_theme_warm\" class=\"content_markdown_body\">")
        builder.append("<p>$content</p>")
        medias?.forEach { media ->
            if (!media.isLocalUri()) {
                if (media.isVideo()) {
                    // Embeds the uploaded video with its cover as poster and the URL as an mp4
                    // source.
                    builder.append(
                            "<div class=\"defined-video\"><video controls preload=\"auto\" poster=\"${media.cover}\" "
                                + "data-setup='{\"aspectRatio\":\"16:9\"}'><source src=\"${media.url}\" type=\"video/mp4\" >"
                                + "</video></div>")
                } else {
                    builder.append("<div class=\"defined-image\"><img src=\"${media.url}\"></div>")
                }
            }
        }
        builder.append("</div>")
        val html = builder.toString()

        val listener = object : ResponseCallback<NewPostResponse>() {
            // Counts as posted only when auditStatus is 1 and a post id is present; any other
            // response shows the server message. Both outcomes close the editor. On success it
            // opens the post detail, deletes the draft, logs the result and posts
            // PostCreatedEvent.
            override fun onSuccess(response: NewPostResponse) {
                val auditStatus = response.auditStatus
                if (auditStatus == null || auditStatus != 1 || response.postId == null) {
                    UUToast.display(response.message)
                } else {
                    postId = response.postId!!
                    WebViewActivity.startPostDetail(this@PostEditorActivity,
                        response.communityId!!,
                        null, response.postId!!, true, true, true)
                    AppDatabase.getInstance().draftDao().deleteDraft(draftId)
                    UUToast.display(R.string.post_send_succeed)
                    logSendResult(2, true, "OK", "")
                    org.greenrobot.eventbus.EventBus.getDefault().post(PostCreatedEvent())
                }
                finish()
            }

            // An expired login clears the session, asks the user to log in again and returns true,
            // leaving the editor open. Other failures show the message and close the editor only
            // when the original response carries an audit status.
            override fun onFailure(failureResponse: FailureResponse<NewPostResponse>): Boolean {
                logSendResult(2, false, "REQUEST_FAILED", failureResponse.message)
                if ("login required" == failureResponse.status) {
                    LoginManager.getInstance().clear()
                    LoginManager.getInstance().login(this@PostEditorActivity, null, "others")
                    UUToast.display(R.string.login_required)
                    return true
                } else {
                    UUToast.display(failureResponse.message)
                }
                val data = failureResponse.originResponse as NewPostResponse?
                if (data != null && data.auditStatus != null) {
                    finish()
                }
                Logger2.Holder.INSTANCE.warn("COMMUNITY", "发帖失败:${failureResponse.status}")
                return false
            }

            // A network error keeps the editor open; logSendResult has already hidden the overlay,
            // so the user can send again.
            override fun onError(e: VolleyError) {
                logSendResult(2, false, "REQUEST_FAILED", "network error")
                e.printStackTrace()
                UUToast.display(R.string.network_error_retry)
            }
        }
        sendRequest(PostRequest(communityIds, title, html, medias, listener))
    }

    override fun toggleMediaPanel() {
        // Flips the image button's selected state, which updateMediaPanel uses to show or hide the
        // media row.
        binding.ivChoseSendImg.isSelected = !binding.ivChoseSendImg.isSelected
        updateMediaPanel(binding.viewSeparatorLine, binding.rvChoseImages)
    }

    /**
     * Makes sure mediaList is non-null before the base class draws the panel.
     */
    override fun updateMediaPanel(view: View?, recyclerView: RecyclerView) {
        if (mediaList == null) {
            mediaList = ArrayList()
        }
        binding.llMediaChooseRect.visibility = if (binding.ivChoseSendImg.isSelected) View.VISIBLE else View.GONE
        super.updateMediaPanel(view, recyclerView)
    }

    /**
     * Rebuilds every chip from chosenCommunities, so the chips always match the list, and
     * re-evaluates whether send is enabled. An empty or null list shows the choose tip.
     */
    fun refreshChosenChips() {
        binding.cgChosenList.removeAllViews()
        if (chosenCommunities.isNullOrEmpty()) {
            binding.tvChooseCommunityEntry.text = getString(R.string.community_choose_tip)
        } else {
            binding.tvChooseCommunityEntry.text = ""
            chosenCommunities?.forEach {
                val chipGroup = binding.cgChosenList
                val view = layoutInflater.inflate(R.layout.item_community_chosen_chip, null, false)
                Objects.requireNonNull(view, "rootView")
                // The chip layout's root view must itself be a Chip, or this cast throws.
                val chip = view as Chip
                val chipHolder = ChipViewHolder(chip)
                chip.text = it.name
                chip.setOnCloseIconClickListener(ChipCloseListener(this, chipHolder, it))
                chipGroup.addView(chip)
            }
        }
        binding.tvSendPost.isEnabled = validateChosenCommunities()
    }

    /**
     * Any of the four signals counts: picked media, a title or content that differs from what was
     * loaded, or a change of communities.
     */
    fun hasChanges(): Boolean = mediaPicked
            || binding.etPostTitle.text.toString() != savedTitle
            || binding.etPostContent.text.toString() != savedContent
            || communitiesChanged

    fun hasContent(): Boolean {
        val title = binding.etPostTitle.text.toString()
        val content = binding.etPostContent.text.toString()

        // Whitespace-only title and content do not count as content.
        return hasAnyMedia() || title.trim().isNotEmpty() || content.trim().isNotEmpty()
    }

    /**
     * While a video is shown, the choose area is disabled, so a second video cannot be picked
     * until the first is removed.
     */
    fun updateVideoPreview() {
        val video = selectedVideo
        if (video == null) {
            binding.ivDeleteChoseVideo.visibility = View.GONE
            binding.tvVideoTime.visibility = View.GONE
            binding.ivChooseVideo.setImageResource(R.drawable.ic_add_video)
            binding.clChooseVideo.isEnabled = true
        } else {
            binding.ivDeleteChoseVideo.visibility = View.VISIBLE
            binding.tvVideoTime.visibility = View.VISIBLE
            binding.tvVideoTime.text = TimeFormatter.formatDuration(video.time)
            ImageLoader.loadImage(video.cover, binding.ivChooseVideo)
            binding.clChooseVideo.isEnabled = false
        }
    }

    /**
     * The sending overlay doubles as the sign that a send is in progress.
     */
    fun isUploadDialogShowing(): Boolean = binding.clSendingProgress.visibility == View.VISIBLE

    fun setUploadProgress(progress: Int) {
        binding.lavUploadProgress.setProgressCompat(progress, true)
    }

    // With a video, compression fills the first part of the bar and the upload the rest.
    override fun updateUploadProgress(progress: Int) {
        if (selectedVideo == null) {
            setUploadProgress(progress)
            return
        }
        // During compression the first value p0 is stored and 0 is shown; later values are scaled
        // into the first part of the bar. With p0 = 20, a compression progress of 60 shows (60 -
        // 20) * 60 / 80 = 30, and 100 shows 60. With p0 above 60, such as 70, the value is only
        // shifted, so 100 shows 30.
        if (VideoCompressor.isCompressing && isUploadDialogShowing()) {
            if (compressStartProgress == 0) {
                compressStartProgress = progress
                setUploadProgress(0)
            } else {
                val currentProgress =
                    if (compressStartProgress > 60) {
                        progress - compressStartProgress
                    } else {
                        (progress - compressStartProgress) * 60 / (100 - compressStartProgress)
                    }
                setUploadProgress(currentProgress)
            }
        } else {
            // The upload then fills from where compression stopped: the start is 60, or 100 - p0
            // when p0 is above 60. With p0 = 20 an upload of 50 shows 40 * 50 / 100 + 60 = 80;
            // with p0 = 70 the start is 30 and 50 shows 65. If no compression was seen during the
            // send, the raw value is shown.
            var currentProgress = progress
            if (compressStartProgress != 0) {
                val progressMapStart = if (compressStartProgress > 60) 100 - compressStartProgress else 60
                currentProgress = (100 - progressMapStart) * progress / 100 + progressMapStart
            }
            setUploadProgress(currentProgress)
        }
    }

    /**
     * Clears the global flag itself, so compressVideoIfNeeded can start a new compression
     * afterwards.
     */
    fun cancelVideoCompression() {
        VideoCompressor.compressJob?.cancel()
        VideoCompressor.isCompressing = false
    }

    /**
     * Compresses only a local, not yet compressed video, and only when no compression is running;
     * VideoCompressor's flag and job are shared, so one compression runs at a time.
     */
    fun compressVideoIfNeeded() {
        val video = selectedVideo
        if (video != null && video.isLocalUri() && video.isVideo() && !video.isCompressVideo() && !VideoCompressor.isCompressing) {
            val context = applicationContext
            val videos = arrayListOf(video)
            val callback = object : VideoCompressor.Callback {
                override fun onStart() {}

                // Moves the bar only during a send; progress from compressing before send is not
                // shown. The fraction is dropped.
                override fun onProgress(idx: Int, progress: Float) {
                    if (isUploadDialogShowing()) {
                        updateUploadProgress(progress.toInt())
                    }
                }

                // A failure is logged as a send result only during a send, which also hides the
                // overlay, but the toast is shown in every case.
                override fun onError(idx: Int, result: VideoCompressor.Result) {
                    if (isUploadDialogShowing()) {
                        logSendResult(0, false, "VIDEO_COMPRESS_FAILED", result.reason)
                    }
                    Logger2.Holder.INSTANCE.error("COMMUNITY", "视频压缩失败:${result.reason}")
                    UUToast.display(R.string.unknown_error)
                }

                override fun onCancel() {
                    if (isUploadDialogShowing()) {
                        Logger2.Holder.INSTANCE.error("COMMUNITY", "取消发布视频帖子")
                        logSendResult(0, false, "CANCEL", "user cancel")
                    }
                }

                // Points the selected video at the compressed cache file with the new size and
                // duration, then continues the pending send if the overlay is visible.
                override fun onComplete(idx: Int, info: VideoCompressor.Info, dstUri: String) {
                    selectedVideo?.let {
                        it.updateToCacheVideo(dstUri, info.width, info.height, info.duration, info.size)
                        if (isUploadDialogShowing()) {
                            prepareMediaForSend()
                        }
                    }
                }
            }
            // The job is stored so cancelVideoCompression can stop it; the work runs on the main
            // dispatcher.
            VideoCompressor.compressJob = GlobalScope.launch(Dispatchers.Main) {
                VideoCompressor.compressMedia(videos, context, callback)
            }
        }
    }

    /**
     * Every send outcome ends here, so the overlay is hidden and the bar reset to 0. Error code 0
     * is used for compression failures and 2 for request results; a video send also logs the time
     * since sendStartTime.
     */
    override fun logSendResult(errorCode: Int, success: Boolean, resultMsg: String, serverMsg: String) {
        binding.clSendingProgress.visibility = View.GONE
        binding.lavUploadProgress.setProgressCompat(0, false)
        val log = PostSendResultLog(chosenCommunities?.let { toCommunityIds(it) }, success, postId, resultMsg)
        AnalyticsHelper.Holder.INSTANCE.log(log)
        selectedVideo?.let {
            val duration = SystemClock.elapsedRealtime() - sendStartTime
            AnalyticsHelper.Holder.INSTANCE.log(PostVideoUploadResultLog(buildVideoKey(it), it.time, it.size,
                success, duration, errorCode, serverMsg))
        }
    }

    /**
     * Removes every video already in the list and inserts the given one at index 0, so repeated
     * calls keep exactly one video: [img1, oldVideo, img2] becomes [video, img1, img2].
     */
    fun prependVideo(video: MultiMediaInfo) {
        if (mediaList == null) {
            mediaList = ArrayList()
        }
        val media = mediaList?.filter { !it.isVideo() } as ArrayList<MultiMediaInfo>
        mediaList = media
        media.add(0, video)
    }

    /**
     * Joins the device id, duration and size with underscores, for example deviceId_15000_2048.
     */
    fun buildVideoKey(video: MultiMediaInfo): String = DeviceUtils.getDeviceId2() + "_" + video.time + "_" + video.size

    /**
     * Keeps the order of the chosen communities.
     */
    fun toCommunityIds(communities: List<CommunityInfo>): List<String> {
        return communities.map { com -> com.communityId }
    }

}
