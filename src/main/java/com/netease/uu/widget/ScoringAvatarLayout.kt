/*
 * Stacks up to six circular avatars in a FrameLayout, each overlapping the one before it and each
 * more transparent than the last. setAvatarList removes the old avatars, computes left offsets,
 * then adds image views loaded through Glide.
 */
package com.netease.uu.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.netease.uu.R
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel

class ScoringAvatarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Alpha for each position; its six entries cap how many avatars are shown.
     */
    private val alphaArray = arrayOf(1.0f, 0.8f, 0.6f, 0.4f, 0.3f, 0.2f)

    val size = resources.getDimensionPixelOffset(R.dimen.score_avatar_size)
    val interval = resources.getDimensionPixelOffset(R.dimen.score_avatar_interval)

    fun setAvatarList(avatarList: List<String>) {
        if (childCount > 0) removeAllViews()
        val size = resources.getDimensionPixelOffset(R.dimen.score_avatar_size)
        val interval = resources.getDimensionPixelOffset(R.dimen.score_avatar_interval)
        // Offsets grow by size - interval, so neighbours overlap by interval; e.g. size 40 and
        // interval 10 give 0, 30 and 60. With an empty list, repeat(-1) runs zero times and the
        // loop below adds nothing.
        val leftMarginList = arrayListOf(0)
        repeat(avatarList.size - 1) {
            leftMarginList.add(((it + 1) * (size - interval)))
        }
        // Adding avatars from last to first draws earlier avatars on top, since later children of
        // a FrameLayout draw over earlier ones.
        for (index in avatarList.size - 1 downTo 0) {
            // Any avatar at index 6 or higher gets no view.
            if (index >= alphaArray.size) {
                continue
            }
            val imageView = ShapeableImageView(context)
            // 四个角都使用相对尺寸 0.5，即圆形头像
            val builder = ShapeAppearanceModel.Builder(imageView.shapeAppearanceModel)
            val cornerSize = RelativeCornerSize(0.5f)
            builder.setTopLeftCornerSize(cornerSize)
            builder.setTopRightCornerSize(cornerSize)
            builder.setBottomRightCornerSize(cornerSize)
            builder.setBottomLeftCornerSize(cornerSize)
            imageView.shapeAppearanceModel = builder.build()
            val params = LayoutParams(size, size)
            params.setMargins(leftMarginList[index], 0, 0, 0)
            imageView.layoutParams = params
            // The white stroke outlines each avatar where it overlaps its neighbours.
            imageView.strokeColor = ColorStateList.valueOf(Color.WHITE)
            imageView.setStrokeWidthResource(R.dimen.score_avatar_stroke)
            imageView.alpha = alphaArray[index]
            // Loads the URL into the view and shows the default user cover until the image
            // arrives.
            Glide.with(imageView)
                .load(avatarList[index])
                .placeholder(R.drawable.img_cover_user_default_light)
                .into(imageView)
            addView(imageView)
        }
    }

}
