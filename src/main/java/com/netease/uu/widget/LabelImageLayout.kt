/*
 * Displays one image loaded with Glide in a ConstraintLayout, with an optional text label (GIF or
 * long picture) and an optional "+N" count mask on top. Each display call first hides both
 * overlays, then starts the image load and turns on whichever overlay the URL, the size or the
 * counts call for. The load carries an ImageSignature built from the current day number, so its
 * value changes once per day. onMeasure records the size into viewWidth and viewHeight and, in
 * square mode, measures the height from the width spec.
 */
package com.netease.uu.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.netease.uu.R
import com.netease.uu.model.comment.ExtraImage

import com.netease.ps.framework.utils.StringUtils
import com.netease.ps.framework.utils.VersionUtils
import databinding.LabelImageLayoutBinding
import signature.ImageSignature
import t1.b_2
import com.netease.uu.utils.AppContext
import ei.ImageUrlHelper

import java.util.Locale

@SuppressLint("ResourceType")
open class LabelImageLayout(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    private lateinit var binding: LabelImageLayoutBinding

    /**
     * Filled from a measurement only while still zero, so once set they keep their first non-zero
     * values.
     */
    var viewHeight = 0
    var viewWidth = 0

    /**
     * Set only by the secondary constructor, after the primary constructor's init has already run.
     */
    private var isSquare = false

    companion object {
        /**
         * displayPostImage marks an image as a long picture above this height-to-width ratio:
         * 1080x2700 gives 2.5 and gets the label. It is about 7/3, the inverse of the 3/7
         * threshold in disPlayExtraImage.
         */
        private const val LONG_IMG_RATIO = 2.3333333f
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_label_image, this)
        // A missing child throws a NullPointerException naming the resource id.
        val image: ShapeableImageView = ViewBindings.findChildViewById(this, R.id.image) ?: throw missingView(R.id.image)
        val label: TextView = ViewBindings.findChildViewById(this, R.id.label) ?: throw missingView(R.id.label)
        val mask: TextView = ViewBindings.findChildViewById(this, R.id.mask) ?: throw missingView(R.id.mask)
        binding = LabelImageLayoutBinding(this, image, label, mask)

        // The foreground is set only when VersionUtils reports support for it.
        if (VersionUtils.supportsForeground()) {
            binding.image.foreground = b_2.c_2.b(context, R.drawable.item_bg_dark)
        }
    }

    constructor(context: Context, isSquare: Boolean) : this(context, null) {
        this.isSquare = isSquare
    }

    enum class Label {
        LONG_PICTURE, // 长图
        GIF,
    }

    private fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    fun getImage() = binding.image

    private fun displayLabel(label: Label) {
        binding.label.visibility = VISIBLE
        when (label) {
            Label.LONG_PICTURE -> binding.label.text = AppContext.getString(R.string.long_picture)
            Label.GIF -> binding.label.text = AppContext.getString(R.string.gif_picture)
            else -> {}
        }
    }

    /**
     * A null or empty mask still makes the mask visible, but with empty text.
     */
    private fun displayMask(mask: String? = null) {
        binding.mask.visibility = VISIBLE
        if (StringUtils.isNotEmpty(mask)) {
            binding.mask.text = mask
        } else {
            binding.mask.text = ""
        }
    }

    /**
     * A separate request that is not bound to binding.image.
     */
    private fun downloadImage(url: String, compressed: Boolean = true) {
        Glide.with(this)
                .f(ImageUrlHelper.getImageUrl(url, compressed))
                .I()
    }

    private fun hideLabel() {
        binding.label.text = ""
        binding.label.visibility = GONE
    }

    private fun hideMask() {
        binding.mask.text = ""
        binding.mask.visibility = GONE
    }

    /**
     * quality != 0 is passed to getImageUrl as its second argument. The signature is the number of
     * whole days since the epoch: milliseconds divided by 86,400,000.
     */
    fun disPlayExtraImage(extraImage: ExtraImage, quality: Int) {
        hideLabel()
        hideMask()
        val url = ImageUrlHelper.normalizeUrl(extraImage.url)
        Glide.with(this)
                .load(ImageUrlHelper.getImageUrl(url, quality != 0))
                .q(ImageSignature((System.currentTimeMillis() / (1000 * 60 * 60 * 24)).toInt().toString()))
                .l(R.drawable.img_cover_default)
                .into(binding.image)

        when {
            // The GIF check comes first, so a GIF never gets the long label. An aspectRatio under
            // 3/7 (about 0.43) gets the long picture label.
            extraImage.url.lowercase(Locale.ROOT).endsWith("gif") -> displayLabel(Label.GIF)
            extraImage.aspectRatio < (3 / 7F) -> displayLabel(Label.LONG_PICTURE)
        }
    }

    fun displayPostImage(url: String?, imgWidth: Int = 0, imgHeight: Int = 0, quality: Int = 0, mosaicCount: Int = 0, isOldImg: Boolean = true) {
        // url 为空直接 return
        url ?: return
        hideLabel()
        hideMask()

        Glide.with(this)
                .load(ImageUrlHelper.getImageUrl(url, quality != 0))
                .q(ImageSignature((System.currentTimeMillis() / (1000 * 60 * 60 * 24)).toInt().toString()))
                .l(R.drawable.img_cover_default)
                .apply { if (isOldImg) { d() } }
                .into(binding.image)

        when {
            url.lowercase(Locale.ROOT).endsWith("gif") -> displayLabel(Label.GIF)
            // Both dimensions must be non-zero before the ratio is checked.
            imgWidth != 0 && imgHeight != 0 && imgHeight * 1.0F / imgWidth > LONG_IMG_RATIO -> displayLabel(Label.LONG_PICTURE)
        }

        // The mask appears only when quality is 2 and there are more than three images: a count of
        // 5 shows "+2".
        if (mosaicCount > 3 && quality == 2) {
            displayMask(String.format(Locale.getDefault(), "+%d", mosaicCount - 3))
        }

        // quality 为 0 的 gif 额外预下载一份
        if (quality == 0 && url.lowercase(Locale.ROOT).endsWith(".gif")) {
            downloadImage(url)
        }
    }

    /**
     * The first non-zero width and height are kept in viewWidth and viewHeight. Square mode passes
     * the width spec as the height spec, so the measured height matches the width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mWidth = MeasureSpec.getSize(widthMeasureSpec)
        if (viewWidth == 0) {
            viewWidth = mWidth
        }

        if (isSquare) {
            viewHeight = viewWidth
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        } else {
            val mHeight = MeasureSpec.getSize(heightMeasureSpec)
            if (viewHeight == 0) {
                viewHeight = mHeight
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
