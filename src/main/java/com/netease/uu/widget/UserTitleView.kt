/*
 * Styles a text view as a user title badge from a UserTitle's title and color strings, converting
 * all dp sizes to pixels. The background is a left-to-right gradient with a stroked border and
 * rounded corners. When the tutorial is enabled, a click opens the tutorial URL held in the stored
 * setup response.
 */
package com.netease.uu.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.netease.uu.activity.WebViewActivity
import com.netease.uu.model.UserTitle
import com.netease.uu.model.response.SetupResponse
import com.netease.uu.utils.AppPrefs
import com.netease.uu.utils.LinkUtils
import com.netease.ps.share.helper.DensityUtils

class UserTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatTextView(context, attrs, defStyleAttr) {
    fun setUserTitle(
            context: Context,
            ut: UserTitle,
            showTutorial: Boolean,
            borderWidthDp: Float,
            radius: Int,
            padding: Rect
    ) {
        // Each color string goes through Color.parseColor, which throws IllegalArgumentException
        // if it cannot parse it.
        val drawable = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(Color.parseColor(ut.colorStart), Color.parseColor(ut.colorEnd))
        )
        drawable.setStroke(DensityUtils.dpToPx(context, borderWidthDp), Color.parseColor(ut.borderColor))
        // cornerRadius expects pixels as a float, so the integer pixel result is widened.
        drawable.cornerRadius = DensityUtils.dpToPx(context, radius.toFloat()).toFloat()
        background = drawable
        text = ut.title
        setTextColor(Color.parseColor(ut.textColor))
        // The padding Rect holds dp values, and each side is converted separately.
        setPadding(
                DensityUtils.dpToPx(context, padding.left.toFloat()),
                DensityUtils.dpToPx(context, padding.top.toFloat()),
                DensityUtils.dpToPx(context, padding.right.toFloat()),
                DensityUtils.dpToPx(context, padding.bottom.toFloat())
        )
        // With showTutorial false, a click listener set by an earlier call stays in place.
        if (showTutorial) {
            setOnClickListener { openTutorial(context, it) }
        }
    }

    companion object {
        // Opens the tutorial link, falling back to the in-app web view when no handler takes it
        private fun openTutorial(context: Context, view: View) {
            // Nothing happens when no setup response has been stored.
            val response: SetupResponse = AppPrefs.getSetupResponse() ?: return
            val title = response.baikeUrls.userTitleTutorial
            if (title != null && title.isNotEmpty()) {
                if (!LinkUtils.openLink(context, title)) {
                    WebViewActivity.start(context, "", title)
                }
            }
        }
    }
}
