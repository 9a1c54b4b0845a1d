/*
 * Shows a label with a trailing hint icon and opens the hint text in a tooltip when the icon is
 * tapped. Before each draw and on every window focus change, the icon is moved to sit just after
 * the end of the label's last line. The caller sets textHint and boostAuthName first: an empty
 * hint skips both positioning and the click listener, and a null name skips analytics. The open
 * tooltip is kept in tooltipView so that hideBoostAuthItemHintIfNeeded can close it from outside.
 */
package com.netease.uu.model

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import androidx.viewbinding.ViewBindings
import com.netease.uu.R
import com.netease.uu.model.log.effect.BoostAuthItemHideHintLog
import com.netease.uu.model.log.effect.BoostAuthItemShowHintLog
import com.netease.uu.widget.ViewTooltip

import analytics.Analytics

import tg.BoostAuthItemTextBinding

import com.netease.ps.share.helper.DensityUtils

/**
 * Frame layout, so the icon is laid over the label and placed by its left margin and gravity
 * rather than by its order among siblings.
 */
class BoostAuthItemText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val binding: BoostAuthItemTextBinding

    init {
        // Inflates the layout straight into this frame, so both children must exist in that
        // layout; a missing one throws NullPointerException with the resource name.
        LayoutInflater.from(context).inflate(R.layout.boost_auth_list_item_text, this)
        val icon = ViewBindings.findChildViewById<View>(this, R.id.boost_auth_item_text_icon) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.boost_auth_item_text_icon)
            )
        val label = ViewBindings.findChildViewById<View>(this, R.id.boost_auth_item_text_label) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.boost_auth_item_text_label)
            )
        binding = BoostAuthItemTextBinding(this, icon, label)
    }

    /**
     * Filled in by BoostAuthListItem.refreshUI only when the model has a hint resource; it also
     * becomes the tooltip text.
     */
    var textHint: String = ""
    /**
     * When this is null, the tooltip still shows, but nothing is logged on show or hide.
     */
    var boostAuthName: BoostAuthName? = null
    /**
     * Replaced each time the icon is tapped, so only the latest tooltip can be closed through this
     * field.
     */
    var tooltipView: ViewTooltip.TooltipView? = null

    val textLabel: AppCompatTextView get() = binding.boostAuthItemTextLabel

    val textIcon: AppCompatImageView get() = binding.boostAuthItemTextIcon

    // Runs before every draw so the icon follows the label's current wrapping; returning true
    // lets the draw go ahead. Registered while the view is attached to a window.
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        prepareHintTextIfNeed()
        true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removal in onDetachedFromWindow, so the observer only calls back while
        // the view is attached.
        viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        super.onDetachedFromWindow()
    }

    /**
     * Example: the label wraps to two lines and the last line is 120.7 px wide, so the icon gets
     * leftMargin 120 and BOTTOM gravity, beside the second line; a single 200 px line gives margin
     * 200 and CENTER_VERTICAL.
     */
    private fun prepareHintTextIfNeed() {
        if (TextUtils.isEmpty(textHint)) {
            return
        }

        // The label has no text layout until it has been measured, so nothing moves on draws
        // before that.
        binding.boostAuthItemTextLabel.layout?.let { layout ->
            if (layout.lineCount > 0) {
                // The float width is truncated toward zero to whole pixels.
                val width = layout.getLineWidth(layout.lineCount - 1).toInt()
                val params = binding.boostAuthItemTextIcon.layoutParams as LayoutParams
                params.leftMargin = width
                if (layout.lineCount == 1) {
                    params.gravity = Gravity.CENTER_VERTICAL
                } else {
                    params.gravity = Gravity.BOTTOM
                }
                // Setting the params again is what makes the new margin and gravity take effect.
                binding.boostAuthItemTextIcon.layoutParams = params
            }
        }

        if (!TextUtils.isEmpty(textHint)) {
            // Runs on every pre-draw, so the same listener is set again each time, replacing the
            // previous one.
            binding.boostAuthItemTextIcon.setOnClickListener { showHintTooltip(this, it) }
        } else {
            binding.boostAuthItemTextIcon.visibility = View.INVISIBLE
        }
    }

    companion object {

        // Shows the hint text in a tooltip above the icon.
        private fun showHintTooltip(view: BoostAuthItemText, v2: View?) {
            // Three dp values converted to pixels for the tooltip's padding.
            val stdPadding = DensityUtils.dpToPx(view.context, 8f)
            val gifTextPadding = DensityUtils.dpToPx(view.context, 6f)
            val stdMargin = DensityUtils.dpToPx(view.context, 9f)

            // The tooltip is anchored to the icon, centered above it with no gap and no arrow,
            // closes on tap, and wraps text at 272 dp.
            view.tooltipView =
                ViewTooltip.on(view.binding.boostAuthItemTextIcon).color(Color.parseColor("#E61B1B20")).textColor(-0x1)
                    .corner(DensityUtils.dpToPx(view.context, 8f)) // cornerRadius (px)
                    .clickToHide(true).distanceWithView(0) // distanceWithView (px)
                    .padding(stdMargin, stdPadding, stdMargin, gifTextPadding)
                    .position(ViewTooltip.Position.TOP).align(ViewTooltip.Align.CENTER)
                    .arrowHeight(0)
                    .arrowWidth(0).text(view.textHint).textSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    .setTextGravity(Gravity.CENTER)
                    .setTextMaxWidth(DensityUtils.dpToPx(view.context, 272f))
                    .onDisplay {
                        logShowHintClick(view, it)
                    }.onHide {
                        logHideHintClick(view, it)
                    }.show()
        }

        private fun logShowHintClick(v: BoostAuthItemText, v2: View?) {
            // Logs only when a boostAuthName has been set.
            v.boostAuthName?.let { Analytics.Holder.INSTANCE.log(BoostAuthItemShowHintLog(it)) }
        }

        private fun logHideHintClick(v: BoostAuthItemText, v2: View?) {
            v.boostAuthName?.let { Analytics.Holder.INSTANCE.log(BoostAuthItemHideHintLog(it)) }
        }
    }

    fun hideBoostAuthItemHintIfNeeded() {
        // Does nothing if no tooltip has been shown yet.
        tooltipView?.close()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        // Repositions the icon when focus returns as well as on draws.
        prepareHintTextIfNeed()
    }

}
