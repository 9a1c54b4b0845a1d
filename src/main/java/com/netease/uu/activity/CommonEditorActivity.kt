/*
 * Abstract base for screens where the user writes text with emoji, attaches up to nine images or
 * compressed videos, uploads the media and sends the content. initViews wires the album, emoji
 * grid, backspace and send views. Picking images goes through a permission request and a chooser
 * whose result comes back to onActivityResult and rebuilds the thumbnail list through
 * setupImageList. trySend either calls sendContent at once or, when media is attached, requests an
 * upload token; UploadTokenCallback then totals the byte sizes and starts uploadImageAt at index
 * 0. Each local item is uploaded in turn, ChainedUploadListener moves to the next index on
 * onStepDone, and the shared selectedImages list and uploadCancelled flag steer the whole chain.
 */
package com.netease.uu.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.text.style.MetricAffectingSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.android.volley.VolleyError
import com.netease.uu.R
import com.netease.uu.core.UUActivity
import com.netease.uu.dialog.CommentCommonDialog
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout
import com.netease.uu.model.log.permission.AuthorityLogFactory
import com.netease.uu.model.media.MultiMediaInfo
import com.netease.uu.model.response.FailureResponse
import com.netease.uu.model.response.FpTokenResponse
import com.netease.uu.model.response.UUNetworkResponse
import com.netease.uu.widget.UUToast
import adapters.EmojiGridAdapter
import adapters.ImageItemTouchListener
import adapters.ImageThumbAdapter
import callbacks.BitmapUploadCallback
import callbacks.ImageUriUploadCallback
import callbacks.VideoUploadCallback
import emoji.EmojiStyle
import com.netease.ps.share.utils.BitmapUtils
import com.netease.ps.framework.utils.NetworkHelper
import com.netease.ps.framework.utils.StringUtils
import listeners.ImageDragCallback
import com.netease.uu.listener.ResponseListener
import lib.framework.app.log.LogReporter
import com.netease.ps.framework.network.RequestManager as RequestQueueManager
import requests.BaseRequest
import com.netease.uu.utils.AppContext
import utils.EmojiManager
import com.netease.uu.utils.ImageLoader
import com.netease.ps.share.utils.permission.PermissionHelper
import utils.UploadFileUtils
import com.netease.uu.utils.UploadUtils as UploadHelper
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.regex.Pattern
import kotlin.math.ceil
import kotlin.math.sqrt

/**
 * 编辑器 Activity 公共类
 */
abstract class CommonEditorActivity : UUActivity() {

    companion object {
        /**
         * Used by getContentExceedMessage; getMaxInputLength returns the same 10000 as a separate
         * literal, so a subclass that overrides one does not change the other.
         */
        const val MAX_INPUT_CONTENT_LENGTH = 10000
    }

    /**
     * Current attachments, shared by the thumbnail list, the upload chain and the result handler.
     * Null means nothing has been set yet: setupImageList then returns early, and the token
     * callback shows a decode failure toast.
     */
    var selectedImages: ArrayList<MultiMediaInfo>? = null
    var imageAdapter: ImageThumbAdapter? = null
    /**
     * Set when the thumbnail adapter reports a change or when the chooser returns a different
     * list; this class only writes it.
     */
    var imagesChanged = false
    /**
     * Reset to false by trySend and read at the start of every uploadImageAt step, so setting it
     * to true stops the chain before the next item starts and reports onCancel instead.
     */
    var uploadCancelled = false

    /**
     * Lets a listener implement every callback except onStepDone, which it ignores; unlike
     * ChainedUploadListener, such a listener does not start the next upload when a step finishes.
     */
    abstract class EmptyUploadListener : UploadListener {
        override fun onStepDone(currentProgress: Long) {}
    }

    /**
     * Posted on touch down of the emoji button. Each run deletes one unit before the cursor and
     * reposts itself after 50 ms as long as deleteBeforeCursor reports a deletion, so holding the
     * button keeps deleting until touch up or cancel removes it, or until nothing is left before
     * the cursor.
     */
    val backspaceRepeater = object : Runnable {
        override fun run() {
            if (deleteBeforeCursor(getEditText())) getEmojiButton()?.postDelayed(this, 50)
        }
    }

    abstract fun getEditText(): EditText?

    open fun getMaxInputLength() = 10000

    /**
     * Text with trailing characters at or below the space code removed, so spaces, tabs and
     * newlines at the end go while leading ones stay; for example "hi \n" becomes "hi", and a
     * missing EditText gives an empty string.
     */
    val trimmedSpace: String
        @JvmName("getTrimmedSpace")
        get() {
            val content = getEditText()?.text?.toString() ?: return ""
            var lengthWithoutSpace = content.length
            while (lengthWithoutSpace > 0 && content[lengthWithoutSpace - 1] <= ' ') {
                lengthWithoutSpace--
            }
            return content.substring(0, lengthWithoutSpace)
        }

    abstract fun getEmojiGrid(): GridView?

    abstract fun canSend(): Boolean

    /**
     * When true, trySend called with checkPermission set returns before sending anything.
     */
    open fun isPermissionExempt() = false

    /**
     * Every subclass except PostEditorActivity counts as a comment editor; onDestroy calls
     * submitContent only for these.
     */
    open fun isCommentEditor() = this !is PostEditorActivity

    /**
     * The message is formatted with the constant, not with getMaxInputLength.
     */
    open fun getContentExceedMessage() = getString(R.string.content_exceed_max_length, MAX_INPUT_CONTENT_LENGTH)

    open fun onImagesChosen(images: List<MultiMediaInfo>?) {}

    /**
     * Builds the horizontal thumbnail list on the first call; later calls only swap the new list
     * into the existing adapter. Non-post editors hide the list and its anchor when there are no
     * images, while the post editor keeps them visible even when the list is empty.
     */
    open fun setupImageList(anchor: View?, recyclerView: RecyclerView) {
        val images = selectedImages ?: return
        if (this !is PostEditorActivity && images.isEmpty()) {
            setImageListVisibility(anchor, recyclerView, View.GONE)
            return
        }
        setImageListVisibility(anchor, recyclerView, View.VISIBLE)
        val adapter = imageAdapter
        if (adapter == null) {
            // Holds at most 9 items; only non-post editors let the user remove thumbnails.
            imageAdapter = ImageThumbAdapter(
                    this,
                    images,
                    9,
                    removable = this !is PostEditorActivity
            ).also {
                it.onChangeListener = object : ImageThumbAdapter.Listener {
                    override fun onImagesChanged(position: Int) {
                        imagesChanged = true
                    }

                    override fun onImageRemoved() {
                        // only the post editor keeps the list visible when it is empty
                        if (this@CommonEditorActivity !is PostEditorActivity) {
                            setImageListVisibility(anchor, recyclerView, View.GONE)
                        }
                        // Sending is enabled by text alone, so removing the last image while the
                        // editor is empty disables the send view.
                        getSendView()?.isEnabled = hasText()
                    }
                }
            }
            // A single-row horizontal staggered grid with predictive animations turned off.
            recyclerView.layoutManager = CommonEditorActivity.NoPredictiveGridLayoutManager(1,
                StaggeredGridLayoutManager.HORIZONTAL
            )
            recyclerView.adapter = imageAdapter
            imageAdapter?.let {
                // The drag callback gets the adapter's own list, so dragging reorders the same
                // list the adapter displays.
                val dragCallback = ImageDragCallback(it, it.images, dragEnabled = it.dragEnabled)
                it.dragCallback = dragCallback
                it.itemTouchHelper = ItemTouchHelper(dragCallback).apply {
                    attachToRecyclerView(recyclerView)
                }
                recyclerView.addOnItemTouchListener(ImageItemTouchListener(recyclerView, it))
            }
            // Without the drawable, no divider decoration is added at all.
            val divider =
                    ContextCompat.getDrawable(this, R.drawable.divider_chose_image_thumb)
            if (divider != null) {
                val itemDecoration = object : DividerItemDecoration(this, HORIZONTAL) {
                    override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                    ) {
                        // Every item gets the divider width on its left, and the right edge gets
                        // one only at the end of the row.
                        outRect.set(0, 0, 0, 0)
                        val d = drawable ?: return
                        val pos = parent.getChildAdapterPosition(view)
                        val activity = this@CommonEditorActivity
                        // In the post editor the right edge goes on the position one past the last
                        // image (size equals pos), or on the last position when the list is full
                        // at 9.
                        if (activity is PostEditorActivity) {
                            outRect.left = d.intrinsicWidth
                            val selectedImages = activity.selectedImages
                            if (selectedImages == null || selectedImages.size != pos) {
                                if (selectedImages != null && selectedImages.size == 9 && selectedImages.size == pos + 1) {
                                    outRect.right = d.intrinsicWidth
                                }
                            } else {
                                outRect.right = d.intrinsicWidth
                            }
                        } else {
                            // In other editors the right edge goes on the last image; with 3
                            // images, position 2 gets both edges.
                            outRect.left = d.intrinsicWidth
                            if ((selectedImages)?.size == pos + 1) {
                                outRect.right = d.intrinsicWidth
                            }
                        }
                    }
                }.apply { setDrawable(divider) }
                recyclerView.addItemDecoration(itemDecoration)
            }
        } else {
            // The adapter and its drag callback both have to point at the new list so that
            // dragging and display stay in step. Decorations are invalidated after the differ
            // finishes because the right-edge divider depends on the list size.
            adapter.images = images
            adapter.dragCallback.images = images
            adapter.differ.submitList(images) { recyclerView.invalidateItemDecorations() }
        }
    }

    fun setImageListVisibility(anchor: View?, recyclerView: RecyclerView, visibility: Int) {
        anchor?.visibility = visibility
        recyclerView.visibility = visibility
    }

    /**
     * Without keepSelection, a list that holds local files first needs storage read permission;
     * once it is granted, local items that are not valid files are dropped. With keepSelection, or
     * when no item is local, the list is used as given. An empty list without keepSelection leaves
     * the selection unchanged.
     */
    fun setSelectedImages(images: List<MultiMediaInfo>, keepSelection: Boolean = false) {
        val localImages = images.filter { it.isLocalUri() }
        if (!keepSelection && localImages.isNotEmpty()) {
            PermissionHelper.request(this,
                    "android.permission.READ_EXTERNAL_STORAGE",
                    object : PermissionHelper.Callback {
                        override fun onGranted() {
                            val availableImages = ArrayList<MultiMediaInfo>()
                            for (image in images) {
                                if (image.isLocalUri() && !image.isValidLocalFile()) continue
                                availableImages.add(image)
                            }
                            this@CommonEditorActivity.selectedImages =
                                    availableImages.toMutableList() as ArrayList<MultiMediaInfo>
                            val recyclerView = getImageRecyclerView()
                            recyclerView?.let {
                                setupImageList(getImageListAnchor(), it)
                            }
                        }

                        override fun onResult(status: Int) {
                            // The permission status is reported under the "image_pick" tag.
                            val log = AuthorityLogFactory.newLog(status, "image_pick")
                            LogReporter.Holder.INSTANCE.report(log)
                        }

                        override fun onDenied() {}
                        override fun onCancel() {}
                    },
                    false,
                    R.string.gallery_permission_request,
                    R.string.carry_on,
                    R.string.cancel
            )
        } else if (keepSelection || images.isNotEmpty()) {
            selectedImages = images.toMutableList() as ArrayList<MultiMediaInfo>
            getImageRecyclerView()?.let {
                setupImageList(getImageListAnchor(), it)
            }
        }
    }

    open fun hasImages(): Boolean {
        return selectedImages != null && selectedImages!!.isNotEmpty()
    }

    open fun hasText(): Boolean {
        val editText = getEditText() ?: return false
        // Whitespace counts as text here, unlike in trimmedSpace.
        return editText.text != null && editText.text.isNotEmpty()
    }

    open fun getImageListAnchor(): View? {
        return null
    }

    abstract fun getImageRecyclerView(): RecyclerView?

    abstract fun getSendView(): View?

    abstract fun getEmojiButton(): View?

    abstract fun getAlbumButton(): View?

    abstract fun getSendButton(): ImageView?

    abstract fun setupExtraViews()

    /**
     * Selected shows the keyboard icon and unselected shows the sticker icon; the keyboard and
     * panel callbacks in initViews drive it.
     */
    fun updateSendButtonIcon(selected: Boolean) {
        getSendButton()?.let {
            it.isSelected = selected
            it.setImageResource(if (selected) R.drawable.selector_send_keyboard else R.drawable.selector_send_stickers)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initViews() {
        getAlbumButton()?.setOnClickListener {
            pickImages()
        }

        getEmojiGrid()?.let {
            // The grid adapter is replaced whenever a package icon is tapped, so the item is read
            // from whichever package is currently shown.
            it.setOnItemClickListener { parent, _, position, _ ->
                val emojiInfo = (parent.adapter as EmojiGridAdapter).getItem(position)
                // The emoji span is built at the current text size and inserted at the selection
                // start; nothing is inserted when createEmojiText returns null.
                getEditText()?.let { editText ->
                    EmojiManager.createEmojiText(
                            it.context,
                            editText.text.length,
                            editText.textSize.toInt(),
                            editText,
                            emojiInfo
                    )?.let { emoji ->
                        editText.text.insert(editText.selectionStart, emoji)
                    }
                }
            }
        }

        // A tap deletes once. The touch listener below returns false, so the click still fires,
        // while the posted repeater handles holding the button.
        getEmojiButton()?.setOnClickListener {
            deleteBeforeCursor(getEditText())
        }
        getEmojiButton()?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                getEmojiButton()?.post(backspaceRepeater)
            } else if (event.action == MotionEvent.ACTION_UP) {
                getEmojiButton()?.removeCallbacks(backspaceRepeater)
            } else if (event.action == MotionEvent.ACTION_CANCEL) {
                getEmojiButton()?.removeCallbacks(backspaceRepeater)
            }
            false
        }
        getEditText()?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                getSendView()?.isEnabled = hasText()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        getSendView()?.let {
            it.setOnClickListener {
                trySend(true)
            }
        }
        EmojiManager.init()
        // When no packages are loaded yet, a fetch is started, the grid is left without an adapter
        // and the panel toggle button is disabled.
        val emojiPackages = if (!EmojiManager.packages.isNullOrEmpty()) {
            EmojiManager.packages
        } else {
            EmojiManager.fetch(false)
            null
        }
        if (emojiPackages != null) {
            getEmojiGrid()?.let {
                // The packages are known to be non-empty here from the check above, so the grid
                // starts on the first package.
                it.adapter = EmojiGridAdapter(emojiPackages[0].emojiList)
            }

            for (emojiPackage in emojiPackages) {
                val iconView = ImageView(this)
                iconView.setBackgroundColor(Color.TRANSPARENT)
                val lp = LinearLayout.LayoutParams(
                        resources.getDimensionPixelSize(R.dimen.emoji_package_icon_width),
                        resources.getDimensionPixelSize(R.dimen.emoji_package_icon_height)
                )
                lp.gravity = Gravity.CENTER_VERTICAL
                iconView.layoutParams = lp
                // The margin is set after the params are assigned; this still works because the
                // view holds this same params object.
                lp.marginEnd =
                        resources.getDimensionPixelSize(R.dimen.emoji_package_icon_margin_end)
                val padding = resources.getDimensionPixelSize(R.dimen.emoji_package_icon_padding)
                iconView.setPadding(padding, padding, padding, padding)
                ImageLoader.display(emojiPackage.icon, iconView, fade = false)
                getEmojiPackageContainer()?.addView(iconView)
                // Clearing the background of every sibling before highlighting this icon keeps
                // exactly one package marked as chosen.
                iconView.setOnClickListener {
                    val container = getEmojiPackageContainer()
                    if (container != null) {
                        for (i in 0 until container.childCount) {
                            container.getChildAt(i).background = null
                        }
                    }
                    iconView.setBackgroundResource(R.drawable.bg_emoji_group_item_chose)
                    getEmojiGrid()?.let {
                        it.adapter = EmojiGridAdapter(emojiPackage.emojiList)
                    }
                }
            }

            // The first icon is highlighted to match the first package shown in the grid.
            if (emojiPackages.isNotEmpty()) {
                val childAt = getEmojiPackageContainer()?.getChildAt(0)
                childAt?.setBackgroundResource(R.drawable.bg_emoji_group_item_chose)
            }
        } else {
            getSendButton()?.isEnabled = false
        }
        // When the soft keyboard appears, the toggle goes back to the sticker icon; switching
        // between keyboard and panel updates it to match.
        KeyboardUtil.attach(this, getPanelLayout()) { isShowing ->
            if (isShowing) updateSendButtonIcon(false)
        }
        KPSwitchConflictUtil.attach(getPanelLayout(), getSendButton(), getEditText()) { _, switchToPanel ->
            updateSendButtonIcon(switchToPanel)
        }
        // Runs last, so subclasses see the shared listeners already in place.
        setupExtraViews()
        getEditText()?.requestFocus()
    }

    abstract fun getPanelLayout(): KPSwitchPanelRelativeLayout

    abstract fun getEmojiPackageContainer(): ViewGroup?

    open fun pickImages() {
        // Request code 10001 and the limit of 9 match the branch in onActivityResult that rebuilds
        // the list; post editors pass true as the last argument.
        PermissionHelper.request(this,
                "android.permission.WRITE_EXTERNAL_STORAGE",
                object : PermissionHelper.Callback {
                    override fun onGranted() {
                        getEditText()?.requestFocus()
                        ChooseImageActivity.launch(
                                this@CommonEditorActivity,
                                10001,
                                9,
                                selectedImages,
                                this@CommonEditorActivity is PostEditorActivity
                        )
                    }

                    override fun onResult(status: Int) {
                        val log = AuthorityLogFactory.newLog(status, "image_pick")
                        LogReporter.Holder.INSTANCE.report(log)
                    }

                    override fun onDenied() {}
                    override fun onCancel() {}
                },
                false,
                R.string.gallery_permission_request,
                R.string.carry_on,
                R.string.cancel
        )
    }

    /**
     * The steps run in a fixed order. Connectivity is checked first. On cellular a tip is shown,
     * but sending continues. uploadCancelled is then reset so that an earlier cancel does not stop
     * this send. Only after that do canSend and beforeSend run. With media attached, the content
     * goes through the token and upload chain; without media, sendContent gets null right away.
     */
    fun trySend(checkPermission: Boolean) {
        if (!NetworkHelper.isConnected(this)) {
            UUToast.display(R.string.network_error_retry)
            return
        }
        if (!NetworkHelper.isWifi(this) && NetworkHelper.isConnected(this)) {
            UUToast.display(R.string.cellular_tips)
        }
        // Returns silently when the caller asked for a permission check and this editor is exempt.
        if (checkPermission && isPermissionExempt()) return
        uploadCancelled = false
        if (canSend()) {
            beforeSend()
            if (hasImages()) {
                requestUploadToken()
            } else {
                sendContent(null)
            }
            // Finishes right after the send or the token request is started, without waiting for
            // the result.
            if (this is CommentCommonDialog) {
                finish()
            }
        }
    }

    open fun beforeSend() {}

    /**
     * The token response arrives at UploadTokenCallback, which starts the upload chain.
     */
    open fun requestUploadToken() {
        RequestQueueManager.getInstance(applicationContext)
                .add(createTokenRequest(UploadTokenCallback(this)))
    }

    /**
     * Wraps the listener so that the step finishing item index continues with index + 1 and the
     * running byte count.
     */
    fun createChainedListener(
            listener: UploadListener,
            index: Int,
            url: String,
            token: String,
            images: List<MultiMediaInfo>,
            byteSent: Long,
            totalByteSize: Long
    ): UploadListener {
        return ChainedUploadListener(listener, index, this, url, token, images, byteSent, totalByteSize)
    }

    /**
     * @param url upload base url, not null
     * @param token upload token, not null
     * @param index selected image index
     * @param images should not modify
     * @param byteSent index byte sent
     * @param totalByteSize byte count of all images
     */
    fun uploadImageAt(
            url: String,
            token: String,
            index: Int,
            images: List<MultiMediaInfo>,
            byteSent: Long,
            totalByteSize: Long,
            listener: UploadListener
    ) {
        // Checked once per item, so a cancel takes effect between items, not during one.
        if (uploadCancelled) {
            listener.onCancel()
            return
        }
        // Past the end of the list, onImagesReady is reported only when no item in the list is
        // still a local URI; otherwise the chain ends without any callback.
        val invalidIndex = index + 1 > images.size
        if (invalidIndex) {
            // local path images are all uploaded, continue other operations
            if (!images.any { it.isLocalUri() }) {
                listener.onImagesReady(images)
            }
            return
        }
        // Items that are already remote are skipped without adding to byteSent.
        if (!images[index].isLocalUri()) {
            uploadImageAt(url, token, index + 1, images, byteSent, totalByteSize, listener)
            return
        }
        // A local image is either uploaded from its URI unchanged or decoded, downsampled and
        // rotated first. A local compressed video is uploaded from its compressed URI. For any
        // other local item, neither branch runs, no upload starts and the chain does not advance.
        if (images[index].isImage()) {
            val hasNext = index + 1 < images.size
            val newListener = createChainedListener(listener, index, url, token, images, byteSent, totalByteSize)

            // keepOriginal decides from the file path rather than the URI, and url must be
            // non-null here.
            if (UploadFileUtils.keepOriginal(File(images[index].url!!))) {
                val multiMediaInfo = images[index]
                UploadHelper.uploadUri(
                        AppContext.get(), url, token, multiMediaInfo.uri,
                        ImageUriUploadCallback(this, index, multiMediaInfo, hasNext, newListener, images, byteSent, totalByteSize)
                )
            } else {
                val context = AppContext.get()
                val imageUri = images[index].uri
                // decode the image, sampled down to about 4 MB
                val options = BitmapFactory.Options()
                // The first pass reads only the bounds. The size is estimated at 4 bytes per
                // pixel; above 4096 KB, the target width is divided by the square root of the
                // excess so the area shrinks to about 4 MB. For 4000x3000 that gives 46875 KB, a
                // ratio of sqrt(46875/4096) ≈ 3.38, reqWidth 1182 and reqHeight 886, which
                // calculateInSampleSize turns into a sample size.
                options.inJustDecodeBounds = true
                var stream: InputStream? = null
                val bitmap: Bitmap? = try {
                    stream = applicationContext.contentResolver.openInputStream(imageUri)
                    BitmapFactory.decodeStream(stream, null, options)
                    val outWidth = options.outWidth
                    val outHeight = options.outHeight
                    val kiloBytes = outWidth * outHeight * 4 / 1024
                    if (kiloBytes > 4096) {
                        val reqWidth = (outWidth / sqrt(kiloBytes * 1.0 / 4096)).toInt()
                        options.inSampleSize = BitmapUtils.calculateInSampleSize(
                                options, reqWidth, outHeight * reqWidth / outWidth
                        )
                    }
                    options.inJustDecodeBounds = false
                    // A fresh stream is opened because the bounds pass has already read the first
                    // one.
                    stream = applicationContext.contentResolver.openInputStream(imageUri)
                    BitmapFactory.decodeStream(stream, null, options)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    null
                } finally {
                    if (stream != null) {
                        try {
                            stream.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
                // A failed decode shows a toast, reports the item as failed with result type 2 to
                // the listener and to onUploadError, and ends the chain.
                val image: Bitmap = bitmap ?: run {
                    UUToast.display(R.string.decode_image_failed)
                    listener.onItemDone(false, index, images, 2, null, "decode image failed")
                    onUploadError(2, false, null, "decode image failed")
                    return
                }

                // apply the EXIF orientation
                val matrix = Matrix()
                // Standard EXIF orientation values 1 to 8 map to a rotation plus an optional
                // horizontal mirror. The mirror is applied before the rotation because postScale
                // comes first; value 5, for example, mirrors and then turns 270 degrees. If EXIF
                // cannot be read, no transform is applied.
                var rotation = 0
                var flip = false
                try {
                    contentResolver.openInputStream(images[index].uri)!!.use { input ->
                        when (ExifInterface(input).getAttributeInt("Orientation", 1)) {
                            2 -> {
                                rotation = 0
                                flip = true
                            }
                            3 -> {
                                rotation = 180
                                flip = false
                            }
                            4 -> {
                                rotation = 180
                                flip = true
                            }
                            5 -> {
                                rotation = 270
                                flip = true
                            }
                            6 -> {
                                rotation = 90
                                flip = false
                            }
                            7 -> {
                                rotation = 90
                                flip = true
                            }
                            8 -> {
                                rotation = 270
                                flip = false
                            }
                            else -> {
                                rotation = 0
                                flip = false
                            }
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (flip) {
                    matrix.postScale(-1.0f, 1.0f)
                }
                if (rotation != 0) {
                    matrix.postRotate(rotation.toFloat())
                }
                // The source is recycled only when a new bitmap was created, since createBitmap
                // may return the source itself.
                val finalBitmap = Bitmap.createBitmap(image, 0, 0, image.width, image.height, matrix, true)
                if (finalBitmap != image) {
                    image.recycle()
                }
                val multiMediaInfo = images[index]
                UploadHelper.uploadBitmap(
                        context, url, token, finalBitmap,
                        BitmapUploadCallback(this, index, finalBitmap, hasNext, newListener, images, multiMediaInfo, byteSent, totalByteSize)
                )
            }
        } else if (images[index].isCompressVideo()) {
            // Without a compressed URI, the method returns with no callback, so the chain stops
            // here.
            val compressVideoUri = images[index].compressVideoUri ?: return
            val hasNext = index + 1 < images.size
            val newListener = createChainedListener(listener, index, url, token, images, byteSent, totalByteSize)
            val multiMediaInfo = images[index]
            UploadHelper.uploadUri(
                AppContext.get(), url, token, compressVideoUri,
                VideoUploadCallback(this, index, hasNext, newListener, images, multiMediaInfo, byteSent, totalByteSize)
            )
        }
    }

    open fun onUploadProgress(imageProgress: Int) {}

    /**
     * Result type 1 is used here for token request failures and 2 for image decode failures.
     */
    open fun onUploadError(resultType: Int, alreadyRetried: Boolean, status: String?, message: String?) {}

    abstract fun sendContent(images: List<MultiMediaInfo>?)

    abstract fun submitContent()

    /**
     * requestUploadToken queues the returned request with an UploadTokenCallback as its listener.
     */
    abstract fun createTokenRequest(listener: ResponseListener<FpTokenResponse>): BaseRequest<*>

    /**
     * Any result other than OK is ignored. Before comparing, videos are removed from the current
     * selection. For request 10001, the chooser's list replaces the selection only when it differs
     * element by element: with [A, B] selected and [A, B] returned, nothing is reloaded. Request
     * 10002 hands the returned list to onImagesChosen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val valid = resultCode == RESULT_OK
        if (!valid) return
        val newSelectedImages =
                data?.getParcelableArrayListExtra<MultiMediaInfo>("chose_image_list")
        val images = run {
            if (selectedImages == null) return@run null
            val images = ArrayList<MultiMediaInfo>()
            for (image in selectedImages!!) {
                if (image.isVideo()) continue
                images.add(image)
            }
            return@run images
        }
        // The copy without videos stays as the selection even when the chooser's list turns out to
        // be the same.
        selectedImages = images
        if (requestCode == 10001) {
            // to avoid reload image
            imagesChanged = images != newSelectedImages && !(selectedImages != null && newSelectedImages != null && selectedImages!!.size == newSelectedImages.size && (selectedImages!!.indices).all { selectedImages!![it] == newSelectedImages[it] })
            if (imagesChanged) {
                selectedImages = newSelectedImages
                getImageRecyclerView()?.let {
                    setupImageList(getImageListAnchor(), it)
                }
                getSendView()?.isEnabled = hasText()
            }
        } else if (requestCode == 10002) {
            onImagesChosen(newSelectedImages)
        }
    }

    fun escapeHtml(string: String): String {
        // "&" must be replaced first, or the "&" in the entities added later would be escaped
        // again. For example, "a<b" becomes "a&lt;b".
        return string.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace(" ", "&nbsp;")
    }

    /**
     * Emoji codes in content are parsed into spans and the result replaces the whole text. The
     * ascent is negative, so an ascent of -28.5 gives ceil(28.5) = 29 and a size of 58 pixels.
     */
    fun showEmojiContent(editText: EditText, content: String) {
        editText.measure(0, 0)
        // emoji size is twice the font ascent
        val emojiSize = ceil(0.0 - editText.paint.fontMetrics.ascent).toInt() * 2
        EmojiManager.parseEmoji(editText.context, EmojiStyle(null), content, emojiSize, emojiSize, 3) {
            editText.setText(it)
        }
    }

    /**
     * Returns whether anything was deleted, which backspaceRepeater uses to decide whether to
     * repeat. With a selection, the whole range is deleted. With a caret, if the last span found
     * before the caret ends exactly at it, the whole span goes: an emoji span over 2..5 with the
     * caret at 5 deletes 2..5. Otherwise one character before the caret is removed. A caret at 0
     * deletes nothing.
     */
    fun deleteBeforeCursor(editText: EditText?): Boolean {
        if (editText == null) return false
        val selectionStart = editText.selectionStart
        val selectionEnd = editText.selectionEnd
        if (selectionStart == selectionEnd && selectionStart > 0) {
            // delete span before cursor
            val spans = editText.text.getSpans(0, selectionStart, MetricAffectingSpan::class.java)
            val noSpan = spans.isEmpty()
            if (!noSpan) {
                val endPoint = editText.text.getSpanEnd(spans[spans.size - 1])
                // only delete one item at a time
                if (endPoint == selectionStart) {
                    val startPoint = editText.text.getSpanStart(spans[spans.size - 1])
                    editText.text.delete(startPoint, endPoint)
                    return true
                }
            }
            editText.text.delete(selectionStart - 1, selectionStart)
        } else if (selectionStart != selectionEnd) {
            editText.text.delete(selectionStart, selectionEnd)
        } else {
            // !!! not delete anything
            return false
        }
        return true
    }

    override fun onDestroy() {
        // Comment editors hand their content over before the base class tears down.
        if (isCommentEditor()) {
            submitContent()
        }
        super.onDestroy()
    }


    /**
     * Turning off predictive item animations means list changes are animated without the extra
     * predictive layout pass.
     */
    class NoPredictiveGridLayoutManager(spanCount: Int, orientation: Int) : StaggeredGridLayoutManager(spanCount, orientation) {
        override fun supportsPredictiveItemAnimations(): Boolean {
            return false
        }
    }

    /**
     * upload progress listener
     */
    interface UploadListener {

        /**
         * callback for progress tracking
         *
         * @param totalProgress uploaded byte size
         * @param totalSize total byte size
         */
        fun onProgress(totalProgress: Long, totalSize: Long)

        /**
         * callback when all images are uploaded
         *
         * @param images image resource comes from
         */
        fun onImagesReady(images: List<MultiMediaInfo>)

        /**
         * callback for an item
         *
         * @param success whether upload succeeded or not
         * @param index uploaded item index
         * @param images image resource comes from
         * @param resultType result type
         * @param status error status
         * @param message error message
         */
        fun onItemDone(
            success: Boolean,
            index: Int,
            images: List<MultiMediaInfo>,
            resultType: Int,
            status: String?,
            message: String?
        )

        /**
         * callback when an item uploaded
         */
        fun onStepDone(currentProgress: Long)

        /**
         * Reported by uploadImageAt when uploadCancelled is set before an item starts.
         */
        fun onCancel()
    }

    /**
     * Listener chain
     */
    class ChainedUploadListener(
        private val listener: UploadListener,
        private val index: Int,
        private val activity: CommonEditorActivity,
        private val url: String,
        private val token: String,
        private val images: List<MultiMediaInfo>,
        private val doneSize: Long,
        private val totalSize: Long
    ) : UploadListener {

        /**
         * Progress, ready and cancel events pass straight through to the wrapped listener; only
         * item and step events are changed.
         */
        override fun onProgress(totalProgress: Long, totalSize: Long) {
            listener.onProgress(totalProgress, totalSize)
        }

        override fun onImagesReady(images: List<MultiMediaInfo>) {
            listener.onImagesReady(images)
        }

        override fun onItemDone(
            success: Boolean,
            index: Int,
            images: List<MultiMediaInfo>,
            resultType: Int,
            status: String?,
            message: String?
        ) {
            // The wrapper's own index is reported instead of the argument, tying the result to the
            // item this wrapper was made for.
            listener.onItemDone(success, this.index, images, resultType, status, message)
        }

        /**
         * Advances the chain: the next index is uploaded with this item's bytes added to the
         * count. The wrapped listener, not this wrapper, is passed on, so wrappers never nest.
         * With doneSize 1000 and currentProgress 500, the next item starts with byteSent 1500.
         */
        override fun onStepDone(currentProgress: Long) {
            activity.uploadImageAt(
                    url, token, index + 1, images, doneSize + currentProgress, totalSize,
                    listener
            )
        }

        override fun onCancel() {
            listener.onCancel()
        }
    }

    class UploadTokenCallback(
        private val activity: CommonEditorActivity
    ) : ResponseListener<FpTokenResponse>() {

        /**
         * Starts a chain at index 0 over the current selection, using the token and URL. Before
         * that, totalSize is summed. Images kept as original use their stored size, other local
         * images get an estimated decoded size written into size, and local compressed videos get
         * their file size; remote items add nothing.
         */
        override fun onSuccess(response: FpTokenResponse) {
            val url = response.url
            val token = response.token
            val uploadListener = EditorUploadListener(activity)
            val selectedImages = activity.selectedImages
            if (selectedImages == null || selectedImages.isEmpty()) {
                UUToast.display(R.string.decode_image_failed)
                return
            }
            var totalSize = 0L
            for (i in selectedImages.indices) {
                if (selectedImages[i].isLocalUri() && selectedImages[i].isImage()) {
                    val info = selectedImages[i]
                    if (!UploadFileUtils.keepOriginal(File(info.url!!))) {
                        // estimate the decoded byte size after sampling
                        val applicationContext = activity.applicationContext
                        // Mirrors the bounds pass and sample size of uploadImageAt; the decoded
                        // size is divided by the square of the sample size, so 48,000,000 bytes
                        // with sample size 4 gives 3,000,000. A missing file counts as 0.
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        var stream: InputStream? = null
                        val size1 = try {
                            stream = applicationContext.contentResolver.openInputStream(info.uri)
                            BitmapFactory.decodeStream(stream, null, options)
                            val outWidth = options.outWidth
                            val outHeight = options.outHeight
                            val byteCount = outWidth * outHeight * 4
                            val kiloBytes = byteCount / 1024
                            val sampleSize: Int
                            if (kiloBytes > 4096) {
                                val reqWidth = (outWidth / sqrt(kiloBytes * 1.0 / 4096)).toInt()
                                sampleSize = BitmapUtils.calculateInSampleSize(
                                        options, reqWidth, outHeight * reqWidth / outWidth
                                )
                                options.inSampleSize = sampleSize
                            } else {
                                sampleSize = 1
                            }
                            byteCount / sampleSize / sampleSize
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                            0
                        } finally {
                            if (stream != null) {
                                try {
                                    stream.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        info.size = size1.toLong()
                    }
                    totalSize += info.size
                } else if (selectedImages[i].isLocalUri() && selectedImages[i].isCompressVideo()) {
                    val compressVideoUri = selectedImages[i].compressVideoUri
                    if (compressVideoUri != null) {
                        // The size comes from the stat size of the file descriptor; a null
                        // descriptor leaves the item out of the total.
                        val fd = activity.applicationContext.contentResolver.openFileDescriptor(
                                compressVideoUri, "r"
                        )
                        if (fd != null) {
                            selectedImages[i].size = fd.statSize
                            totalSize += fd.statSize
                            fd.close()
                        }
                    }
                }
            }
            activity.uploadImageAt(
                    url,
                    token,
                    0,
                    selectedImages,
                    0,
                    totalSize,
                    uploadListener
            )
        }

        /**
         * A failed token request is reported with result type 1 and status REQUEST_FAILED.
         */
        override fun onError(error: VolleyError) {
            error.printStackTrace()
            UUToast.display(R.string.network_error_retry)
            activity.onUploadError(1, false, "REQUEST_FAILED", "network error")
        }

        override fun onFailure(response: FailureResponse<FpTokenResponse>): Boolean {
            // The server message is shown when present; otherwise a generic unknown-error text is
            // shown.
            val message = if (StringUtils.isNotEmpty(response.message)) {
                response.message
            } else activity.applicationContext.getString(R.string.unknown_error)
            UUToast.display(message)
            activity.onUploadError(1, false, "REQUEST_FAILED", message)
            return false
        }
    }

    /**
     * Returns the first run of digits in the status as a number, so "error 403: denied" gives 403,
     * and a status without digits gives 0; a null status throws.
     */
    fun parseStatusCode(response: UUNetworkResponse): Int {
        val pattern = Pattern.compile("\\d+")
        val matcher = pattern.matcher(response.status!!)
        if (matcher.find()) {
            return matcher.group().toInt()
        }
        return 0
    }

    /**
     * True when the status contains the length-limit text with any number of digits in it.
     */
    fun isLengthExceeded(response: UUNetworkResponse) =
            Pattern.compile("最大长度为\\d+个字符").matcher(response.status!!).find()

    fun isFeedbackContent(response: UUNetworkResponse) =
            ("feedback content" == response.status)

    /**
     * True for any of three exact status strings.
     */
    fun isForbiddenResponse(response: UUNetworkResponse) =
            ("user is forbidden" == response.status || "ip error" == response.status || "device error" == response.status)

    /**
     * Length of the text with every known emoji code counted as one character.
     */
    fun String.countDisplayLength() =
            Regex("\\[i:([1-9][0-9]*)]").replace(this) { matchResult ->
                val value = matchResult.value
                // Only codes like "[i:12]" without a leading zero match. A code found in the emoji
                // map becomes "*", so "ab[i:3]" with [i:3] known counts as 3, while an unknown
                // code keeps its full length.
                val emojiMap = EmojiManager.emojiMap
                val emoji = if (emojiMap != null && emojiMap.containsKey(value)) EmojiManager.emojiMap?.get(value) else null
                if (emoji != null)
                    "*"
                else value
            }.length

}
