/*
 * Lays out up to nine post images in a grid of absolutely positioned children inside a
 * RelativeLayout, and opens a media viewer when one is tapped. displayImageList clears the layout
 * and chooses the row pattern from the image count. The first row holds one, two or three images
 * and every later row holds three. Each image view gets a fixed id from getImageViewId, so later
 * cells can anchor to earlier ones with END_OF and BELOW rules. Labels are TextView siblings, so
 * the click wiring counts only ImageView children to get back each image's index.
 */
package com.netease.uu.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.netease.ps.framework.core.BaseActivity
import com.netease.uu.R
import com.netease.uu.activity.PostsMediaViewerActivity
import com.netease.uu.model.comment.ExtraImage
import ei.ImageUrlHelper
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import t1.b_2
import signature.ImageSignature
import com.netease.ps.share.helper.DensityUtils
import com.netease.ps.framework.utils.VersionUtils

/**
 * The grid is built only by displayImageList; it holds no state beyond its child views and their
 * ids.
 */
class NineGridImageLayout @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null,
  defStyle: Int = 0
) : HardCoreImageLayout(context, attrs, defStyle) {

  /**
   * Requests the image at exactly the cell's pixel size. The URL is rebuilt with a flag that is
   * false only for the first image.
   */
  private fun displayImage(index: Int, url: String, imageView: ImageView, width: Int, height: Int) {
    val type = index != 0
    val imgUrl = ImageUrlHelper.buildUrl(ImageUrlHelper.normalize(url), type)

    // The signature changes once a day so cached images are refreshed daily
    Glide.with(imageView)
      .load(imgUrl).q(ImageSignature((System.currentTimeMillis() / (1000 * 60 * 60 * 24)).toInt().toString()))
      .l(R.drawable.img_cover_default).override(width, height)
      .into(imageView)
  }

  /**
   * The suffix test is case-insensitive, so "a.GIF" gets the label as well. The label sits 5dp in
   * from the image's bottom-right corner, so the image's id must already be set.
   */
  private fun addGifLabel(url: String, imageView: ImageView) {
    val lowerUrl = url.lowercase(Locale.ROOT)
    if (!lowerUrl.endsWith(".gif")) {
      return
    }

    val textView = TextView(context)
    textView.setBackgroundResource(R.drawable.bg_long_picture)
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f)
    textView.setTextColor(Color.WHITE)
    textView.setPadding(
      DensityUtils.dp(textView.context, 6.0f), DensityUtils.dp(textView.context, 2.0f),
      DensityUtils.dp(textView.context, 6.0f), DensityUtils.dp(textView.context, 2.0f)
    )
    textView.setText(R.string.gif_picture)
    val layoutParams =
      LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    layoutParams.addRule(ALIGN_BOTTOM, imageView.id)
    layoutParams.addRule(ALIGN_RIGHT, imageView.id)
    layoutParams.rightMargin = DensityUtils.dp(context, 5f)
    layoutParams.bottomMargin = DensityUtils.dp(context, 5f)
    addView(textView, layoutParams)
  }

  /**
   * Anchors a cell to the end of its left neighbour when it is not the first in its row. count % 3
   * gives the size of the first row (0 means three). For example, with count 7 the rows are [0],
   * [1,2,3], [4,5,6], so only 2, 3, 5 and 6 get END_OF.
   */
  private fun addMarinStart(index: Int, count: Int, layoutParams: LayoutParams) {
    when (count % 3) {
      0 -> {
        if ((1 <= index && index < 3) || (4 <= index && index < 6) || (7 <= index && index < 9)) {
          layoutParams.marginStart = getDimension(R.dimen.nine_grid_interval)
          layoutParams.addRule(END_OF, getImageViewId(index - 1))
        }
      }
      1 -> {
        if ((2 <= index && index < 4) || (5 <= index && index < 7)) {
          layoutParams.marginStart = getDimension(R.dimen.nine_grid_interval)
          layoutParams.addRule(END_OF, getImageViewId(index - 1))
        }
      }
      2 -> {
        if (index == 1 || (3 <= index && index < 5) || (6 <= index && index < 8)) {
          layoutParams.marginStart = getDimension(R.dimen.nine_grid_interval)
          layoutParams.addRule(END_OF, getImageViewId(index - 1))
        }
      }
    }
  }

  /**
   * Cells in the second row go below image 0, and cells in the third row go below image 3. Image 3
   * always lies in the second row when count is 7 to 9. When count is 3 or less, no cell gets a
   * top rule.
   */
  private fun addMarinTop(index: Int, count: Int, layoutParams: LayoutParams) {
    if ((count == 4 && index > 0) || (count == 5 && index > 1) || (count == 6 && index > 2) ||
      (count == 7 && (1 <= index && index < 4)) || (count == 8 && (2 <= index && index < 5)) ||
      (count == 9 && (3 <= index && index < 6))
    ) {
      layoutParams.topMargin = getDimension(R.dimen.nine_grid_interval)
      layoutParams.addRule(BELOW, getImageViewId(0))
    } else if ((count == 7 && (4 <= index && index < 7)) ||
      (count == 8 && (5 <= index && index < 8)) ||
      (count == 9 && (6 <= index && index < 9))
    ) {
      layoutParams.topMargin = getDimension(R.dimen.nine_grid_interval)
      layoutParams.addRule(BELOW, getImageViewId(3))
    }
  }

  /**
   * Creates one grid cell at the given size and positions it with both rule helpers.
   */
  private fun insertImageView(
    imageUrlList: List<ExtraImage>,
    index: Int,
    width: Int,
    height: Int
  ) {
    val imageView = ShapeableImageView(context)
    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
    imageView.id = getImageViewId(index)
    addView(imageView)
    val layoutParams = LayoutParams(width, height)
    // The count is capped at 9, so lists longer than nine use the nine-image pattern for margins
    // and rules.
    addMarinStart(index, min(imageUrlList.size, 9), layoutParams)
    addMarinTop(index, min(imageUrlList.size, 9), layoutParams)
    if (VersionUtils.isDarkMode()) {
      imageView.foreground = b_2.c_2.b(
        context,
        R.drawable.item_bg_dark
      )
    }
    imageView.layoutParams = layoutParams
    addGifLabel(imageUrlList[index].url, imageView)
    displayImage(index, imageUrlList[index].url, imageView, width, height)
  }

  /**
   * Full-width single top cell. With a contain width of 1000px the height is 490px.
   */
  private fun setOneLine1ImagesUI(
    imageUrlList: List<ExtraImage>
  ) {
    val containWidth = getContainWidth(1)
    val width = containWidth
    val height = (containWidth * 0.49f).toInt()
    insertImageView(
      imageUrlList,
      0,
      width,
      height
    )
  }

  /**
   * Two square cells. The width passed in already has one interval subtracted, so half of it
   * leaves room for the gap.
   */
  private fun setOneLine2ImagesUI(
    imageUrlList: List<ExtraImage>
  ) {
    val containWidth = getContainWidth(2)
    val width = containWidth / 2
    val height = containWidth / 2
    for (i in 0..1) {
      insertImageView(
        imageUrlList,
        i,
        width,
        height
      )
    }
  }

  /**
   * Three square cells for indices index..index+2. The caller must supply a list with at least
   * index+3 entries.
   */
  private fun setOneLine3ImagesUI(
    imageUrlList: List<ExtraImage>, index: Int
  ) {
    val containWidth = getContainWidth(3)
    val width = containWidth / 3
    val height = containWidth / 3
    for (i in index..index + 2) {
      insertImageView(
        imageUrlList,
        i,
        width,
        height
      )
    }
  }

  /**
   * Sizes a lone image from its own dimensions instead of a fixed grid.
   */
  private fun set1ImageUI(
    imageUrlList: List<ExtraImage>
  ) {
    val containWidth = getContainWidth(1)
    val imageView = ShapeableImageView(context)
    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
    imageView.id = R.id.nine_grid_image_index_0
    addView(imageView)
    val image = imageUrlList[0]
    val horizontalImgMaxW = getDimension(R.dimen.comment_reply_img_horizontal_width)
    val horizontalImgMaxH = getDimension(R.dimen.comment_reply_img_horizontal_height)
    val squareImgSize = getDimension(R.dimen.comment_reply_img_square_size)

    // Landscape case. With a 1200x600 image and w = 600, the height becomes 600 / (1200/600) =
    // 300, then is capped at the horizontal max height.
    val layoutParams = if (image.width > image.height) {
      // horizontal
      val w = min(horizontalImgMaxW, containWidth)
      val h = min(
        horizontalImgMaxH,
        (1.0f * image.height / (1.0f * image.width / w)).toInt()
      )
      LayoutParams(w, h)
    } else if (image.width < image.height) {
      // longitudinal
      val h = min(horizontalImgMaxW, containWidth)
      val w = max(
        horizontalImgMaxH,
        (1.0f * image.width / (1.0f * image.height / h)).toInt()
      )

      if (image.url.lowercase(Locale.ROOT).endsWith(".gif")) {
        // 9/21 is about 0.43, so only GIFs whose aspectRatio is below that get the long-picture
        // label, with 6dp margins. addGifLabel later adds its own label as well.
        if (image.aspectRatio < (9.0f / 21f)) {
          // long picture
          val textView = TextView(context)
          textView.setBackgroundResource(R.drawable.bg_long_picture)
          textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f)
          textView.setTextColor(Color.WHITE)
          textView.setPadding(
            DensityUtils.dp(context, 3.0f), DensityUtils.dp(context, 2.0f),
            DensityUtils.dp(context, 3.0f), DensityUtils.dp(context, 2.0f)
          )
          textView.setText(R.string.long_picture)
          val textViewLayoutParams =
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
          textViewLayoutParams.addRule(ALIGN_BOTTOM, imageView.id)
          textViewLayoutParams.addRule(ALIGN_RIGHT, imageView.id)
          textViewLayoutParams.rightMargin = DensityUtils.dp(context, 6f)
          textViewLayoutParams.bottomMargin = DensityUtils.dp(context, 6f)
          addView(textView, textViewLayoutParams)
        }
      }
      LayoutParams(w, h)
    } else {
      // Equal width and height, including 0x0, fall back to a fixed square.
      LayoutParams(squareImgSize, squareImgSize)
    }

    if (VersionUtils.isDarkMode()) {
      imageView.foreground = b_2.c_2.b(
        context,
        R.drawable.item_bg_dark
      )
    }
    imageView.layoutParams = layoutParams
    addGifLabel(image.url, imageView)
    displayImage(0, image.url, imageView, layoutParams.width, layoutParams.height)
  }

  /**
   * Indices of 8 or more all map to the last id; callers never pass more than 8.
   */
  private fun getImageViewId(index: Int): Int {
    return when (index) {
      0 -> R.id.nine_grid_image_index_0
      1 -> R.id.nine_grid_image_index_1
      2 -> R.id.nine_grid_image_index_2
      3 -> R.id.nine_grid_image_index_3
      4 -> R.id.nine_grid_image_index_4
      5 -> R.id.nine_grid_image_index_5
      6 -> R.id.nine_grid_image_index_6
      7 -> R.id.nine_grid_image_index_7
      else -> R.id.nine_grid_image_index_8
    }
  }

  private fun getDimension(id: Int): Int {
    return resources.getDimensionPixelSize(id)
  }

  /**
   * The width available to one row, with the gaps between cells removed. For example, a 1080px
   * screen with margins of 48 and 48 and an interval of 12 gives 1080 - 96 - 2*12 = 960 for three
   * cells, so each cell is 320.
   */
  private fun getContainWidth(oneLineImageSize: Int): Int {
    val width = DensityUtils.screenWidth(context)
    val startMargin = getDimension(R.dimen.nine_grid_margin_start)
    val endMargin = getDimension(R.dimen.nine_grid_margin_end)
    val lineMargin = getDimension(R.dimen.nine_grid_interval)

    return width - startMargin - endMargin - (oneLineImageSize - 1) * lineMargin
  }

  /**
   * Rebuilds the whole grid, then attaches a click listener to each image.
   */
  fun displayImageList(
    images: List<ExtraImage>,
    activity: BaseActivity,
    docType: String?,
    docId: String?
  ) {
    // Clearing first means repeated calls, such as from recycled list rows, never stack old cells
    // or labels.
    removeAllViews()

    // Counts of 9 or more take the else branch and show only the first nine.
    when (images.size) {
      1 -> {
        set1ImageUI(images)
      }
      2 -> {
        setOneLine2ImagesUI(images)
      }
      3 -> {
        setOneLine3ImagesUI(images, 0)
      }
      4 -> {
        setOneLine1ImagesUI(images)
        setOneLine3ImagesUI(images, 1)
      }
      5 -> {
        setOneLine2ImagesUI(images)
        setOneLine3ImagesUI(images, 2)
      }
      6 -> {
        setOneLine3ImagesUI(images, 0)
        setOneLine3ImagesUI(images, 3)
      }
      7 -> {
        setOneLine1ImagesUI(images)
        setOneLine3ImagesUI(images, 1)
        setOneLine3ImagesUI(images, 4)
      }
      8 -> {
        setOneLine2ImagesUI(images)
        setOneLine3ImagesUI(images, 2)
        setOneLine3ImagesUI(images, 5)
      }
      else -> {
        setOneLine3ImagesUI(images, 0)
        setOneLine3ImagesUI(images, 3)
        setOneLine3ImagesUI(images, 6)
      }
    }

    // The viewer receives every URL, including any beyond the ninth.
    val uriList = ArrayList<String>()
    images.forEach { image ->
      uriList.add(image.url)
    }

    // Children were added in image-index order and labels are TextViews, so counting only
    // ImageViews gives each cell its position in uriList.
    var i = 0
    for (j in 0 until childCount) {
      val child = getChildAt(j)
      if (child is ImageView) {
        child.setOnClickListener(ImageClickListener(child, activity, docType, docId, uriList, i++, this@NineGridImageLayout, images))
      }
    }
  }

  companion object {
    /**
     * Captures the cell and its position when it is created, so a tap needs no lookup.
     */
    private class ImageClickListener(
      val v: View, val activity: BaseActivity, val docType: String?, val docId: String?,
      val urlList: ArrayList<String>, private val i: Int,
      val layout: NineGridImageLayout, val imageUrlList: List<ExtraImage>
    ) : View.OnClickListener {

      override fun onClick(view: View?) {
        openImageViewer(v, activity, docType, docId, urlList, i, layout, imageUrlList, view)
      }

    }

    /**
     * Hands the tapped view, the document identifiers, the URL list and the position to two static
     * members of PostsMediaViewerActivity.
     */
    private fun openImageViewer(
      imageVIew: View, activity: BaseActivity, docType: String?, docId: String?,
      urlList: ArrayList<String>,
      position: Int,
      layout: NineGridImageLayout,
      imageUrlList: List<ExtraImage>,
      clickView: View?
    ) {
      PostsMediaViewerActivity.U(imageVIew, activity, docType, docId, urlList, position)
      PostsMediaViewerActivity.L(activity, layout, position, imageUrlList.size)
    }
  }
}
