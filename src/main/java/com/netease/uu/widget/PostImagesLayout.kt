/*
 * Lays out a post's media in one horizontal row: up to three image cells, one image sized by its
 * aspect ratio, or a single video player or placeholder. addImages or addVideos clears the old
 * children, records the current media in images or video (setting the other to null), and adds the
 * child views. measureChildWithMargins then reads those fields, fixedSize and containerMaxWidth to
 * fill the shared viewSize array, and measures each child at that size. Gaps between cells come
 * from a transparent divider set by setItemSpace.
 */
package com.netease.uu.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.netease.uu.R
import com.netease.uu.media.player.CommunityListVideoPlayerController
import com.netease.uu.media.player.widget.VideoPlayer
import com.netease.uu.model.ContentImages
import com.netease.uu.model.PostVideo
import com.netease.uu.model.ResourcesImage
import util.HashUtils
import com.netease.uu.utils.AppContext
import ei.onClick
import com.netease.uu.media.ScalableType
import com.netease.ps.framework.listener.ViewClickListener
import kotlin.math.max
import kotlin.math.min

class PostImagesLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomClipLinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    /**
     * Starts from a dimension resource and is replaced by setItemSpace; it is passed to
     * HashUtils.cellSize as the spacing value.
     */
    private var itemSpaceSize = AppContext.dimenPixelSize(R.dimen.post_list_image_divider)
    private var video: PostVideo? = null
    private var images: ContentImages? = null
    /**
     * When above 0, it forces the multi-image path even for one image and caps every cell at this
     * size.
     */
    private var fixedSize = 0 // 用于处理正方形的格子
    /**
     * A value of 0 means not yet computed; the first measureChildWithMargins call sets it, and
     * later passes keep that value.
     */
    private var containerMaxWidth = 0

    /**
     * Adds one LabelImageLayout for each of the first min(size, 3) images, so five images give
     * three cells, each passed its index and the total images.count.
     */
    private fun addMostThreeImages(images: ContentImages, clickListener: (View, Int) -> Unit) {
        val displayCount = min(images.images.size, 3)
        for (index in 0 until displayCount) {
            val singleImage = LabelImageLayout(context)
            addView(singleImage)
            // The lambda captures this cell's index, so a click reports the cell position together
            // with the inner image view.
            singleImage.onClick { clickListener(singleImage.image, index) }
            val image = images.images[index]
            singleImage.displayPostImage(
                image.url,
                image.width,
                image.height,
                index,
                images.count
            )
        }
    }

    /**
     * Click always reports index 0, and no index or count is passed to displayPostImage.
     */
    private fun addOnlyOneImage(image: ResourcesImage, clickListener: (View, Int) -> Unit) {
        val singleImage = LabelImageLayout(context)
        addView(singleImage)
        singleImage.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View) {
                clickListener(singleImage.image, 0)
            }
        })
        singleImage.displayPostImage(image.url, image.width, image.height)
    }

    /**
     * Scratch [width, height] that the measure helpers write and measureChildWithMargins reads
     * right after; the values depend only on this layout's state, so every child in a pass gets
     * the same size.
     */
    private val viewSize = intArrayOf(0, 0)

    /**
     * 计算多图模式下每张图片的宽和高
     */
    private fun measureMostThreeImagesSize() {
        images?.let {
            // Example: fixedSize 200 and containerMaxWidth 180 with one image give a 180x180 cell.
            if (fixedSize > 0 && it.images.size == 1) {
                val result = min(containerMaxWidth, fixedSize)
                viewSize[0] = result
                viewSize[1] = result
            } else if (fixedSize > 0 && it.images.size > 1) {
                // The cell from HashUtils.cellSize is capped at fixedSize.
                val result = HashUtils.cellSize(itemSpaceSize, 2, containerMaxWidth, 3)
                val finalResult = min(result, fixedSize)
                viewSize[0] = finalResult
                viewSize[1] = finalResult
            } else {
                val result = HashUtils.cellSize(itemSpaceSize, 2, containerMaxWidth, 3)
                viewSize[0] = result
                viewSize[1] = result
            }
        }
    }

    /**
     * Fits the longer side to realSize and scales the shorter side in proportion, but never below
     * minSize; e.g. realSize 600 and a 1200x400 image give 600x200.
     */
    private fun measureOnlyOneImageSize(imageWidth: Int, imageHeight: Int) {
        val maxSize = AppContext.dimenPixelSize(R.dimen.post_list_image_max_size)
        val minSize = AppContext.dimenPixelSize(R.dimen.post_list_image_min_size)
        val realSize = min(maxSize, containerMaxWidth)
        if (imageWidth > imageHeight) {
            val height = max(minSize, (imageHeight * 1.0f / (imageWidth * 1.0f / realSize)).toInt())
            viewSize[0] = realSize
            viewSize[1] = height
        } else if (imageWidth < imageHeight) {
            val width = max(minSize, (imageWidth * 1.0f / (imageHeight * 1.0f / realSize)).toInt())
            viewSize[0] = width
            viewSize[1] = realSize
        } else {
            // Equal sides, including both 0, use the square dimension and ignore the container
            // width.
            val squareSize = AppContext.dimenPixelSize(R.dimen.post_list_image_square_size)
            val layoutParams = LayoutParams(squareSize, squareSize)
            viewSize[0] = squareSize
            viewSize[1] = squareSize
        }
    }

    /**
     * For any status other than 1, a square the size of the square dimension is used. Otherwise
     * width is min(parent width minus two margins, max width), and height follows the video's
     * aspect ratio, capped at that width. Example: width 600 and a 1920x1080 video give scale 3.2
     * and height 337; a 1080x1920 video would reach 1066 and is capped to 600. A zero video width
     * leaves scale 0, so the raw height is used before the cap.
     */
    private fun measureVideoSize() {
        video?.let {
            if (it.status != 1) {
                viewSize[0] = AppContext.dimenPixelSize(R.dimen.post_list_image_square_size)
                viewSize[1] = viewSize[0]
            } else {
                // Requires the parent to be a ViewGroup and uses its last laid-out width.
                val parent = this.parent as ViewGroup
                val realSize = min(
                    parent.width -
                            AppContext.dimen(R.dimen.post_list_media_horizontal_margin) * 2,
                    AppContext.dimen(R.dimen.post_list_media_max_width)
                )
                val realWidth = it.width.toFloat()
                val realHeight = it.height.toFloat()
                val scale = realWidth / realSize

                var src = realHeight
                if (scale != 0f) {
                    src = realHeight / scale
                }
                if (src > realSize) {
                    src = realSize
                }
                viewSize[0] = realSize.toInt()
                viewSize[1] = src.toInt()
            }
        }
    }

    /**
     * With fixedSize above 0, it always takes the multi-image path; otherwise images.count == 1
     * picks the single-image path, while measurement checks images.images.size.
     */
    fun addImages(
        images: ContentImages,
        itemSpace: Int,
        fixedSize: Int = 0,
        clickListener: (View, Int) -> Unit
    ) {
        removeAllViews()
        this.video = null
        this.images = images
        this.fixedSize = fixedSize
        this.setItemSpace(itemSpace)
        if (fixedSize > 0) {
            addMostThreeImages(images, clickListener)
        } else {
            if (images.count == 1) {
                // Requires at least one entry in images.images when count is 1.
                addOnlyOneImage(images.images[0], clickListener)
            } else {
                addMostThreeImages(images, clickListener)
            }
        }
    }

    /**
     * LinearLayout calls this for each child, so children get the sizes computed here instead of
     * their own layout params.
     */
    override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // Only the first call's parent width sets the cap.
        if (containerMaxWidth == 0) {
            val parentWidth = MeasureSpec.getSize(parentWidthMeasureSpec).toFloat()
            containerMaxWidth = min(
                AppContext.dimen(R.dimen.post_list_media_max_width),
                parentWidth
            ).toInt()
        }
        child?.let {
            images?.let {
                // The same condition as addImages, so one image is sized by aspect ratio only
                // without fixedSize.
                if (it.images.size == 1 && fixedSize <= 0) {
                    val image = it.images[0]
                    measureOnlyOneImageSize(image.width, image.height)
                } else {
                    measureMostThreeImagesSize()
                }
            }
            // addImages and addVideos each null the other field, so at most one helper writes
            // viewSize.
            if (video != null) {
                measureVideoSize()
            }
            // With no media set, children are measured the default way.
            if (images == null && video == null) {
                super.measureChildWithMargins(
                    child,
                    parentWidthMeasureSpec,
                    widthUsed,
                    parentHeightMeasureSpec,
                    heightUsed
                )
                return
            }
            // Padding, margins and widthUsed are passed as used space; with viewSize at 0 or more,
            // each spec is exact at that size.
            val layoutParams = it.layoutParams as MarginLayoutParams
            val childWidthMeasureSpec = LinearLayout.getChildMeasureSpec(
                parentWidthMeasureSpec,
                paddingLeft + paddingRight + layoutParams.leftMargin + layoutParams.rightMargin +
                        widthUsed, viewSize[0]
            )
            val childHeightMeasureSpec = LinearLayout.getChildMeasureSpec(
                parentHeightMeasureSpec,
                paddingTop + paddingBottom + layoutParams.topMargin + layoutParams.bottomMargin +
                        heightUsed, viewSize[1]
            )
            it.measure(childWidthMeasureSpec, childHeightMeasureSpec)
        } ?: super.measureChildWithMargins(
            child,
            parentWidthMeasureSpec,
            widthUsed,
            parentHeightMeasureSpec,
            heightUsed
        )
    }

    /**
     * A transparent drawable itemSpaceSize wide and 0 high, shown only between children, gives
     * gaps with no space before the first cell or after the last.
     */
    fun setItemSpace(itemSpaceSize: Int) {
        this.itemSpaceSize = itemSpaceSize
        val drawable = GradientDrawable()
        drawable.setSize(itemSpaceSize, 0)
        drawable.setColor(0)
        dividerDrawable = drawable
        showDividers = SHOW_DIVIDER_MIDDLE
    }

    /**
     * A status other than 1 shows placeholderUrl in one image cell. Otherwise it adds a looping,
     * center-cropped player on black, with its uri from video.url and a controller that shows the
     * length, the thumbnail without a label and the click listener.
     */
    fun addVideos(video: PostVideo, clickListener: ViewClickListener) {
        removeAllViews()
        this.images = null
        this.video = video
        if (video.status != 1) {
            val singleImage = LabelImageLayout(context)
            addView(singleImage)
            singleImage.displayPostImage(video.placeholderUrl)
        } else {
            val videoPlayer = VideoPlayer(context, null)
            videoPlayer.setLooping(true)
            videoPlayer.setScalableType(ScalableType.CENTER_CROP)
            videoPlayer.tag = "video_tag"
            videoPlayer.setPlayerBackgroundResource(android.R.color.black)
            addView(videoPlayer)

            videoPlayer.uri = Uri.parse(video.url)
            videoPlayer.headers = null

            val controller = CommunityListVideoPlayerController(context)
            controller.setLength(video.time)
            // Requires the controller's labelImage to be a LabelImageLayout.
            val labelImage = controller.views.labelImage as LabelImageLayout
            labelImage.displayPostImage(video.thumbnail, showLabel = false)

            videoPlayer.setController(controller)
            controller.setOuterClickListener(clickListener)
        }
    }

    /**
     * Keeps the current spacing and uses fixedSize 0, so images.count alone chooses the layout.
     */
    fun addImages(images: ContentImages, clickListener: (View, Int) -> Unit) {
        addImages(images, itemSpaceSize, clickListener = clickListener)
    }
}
