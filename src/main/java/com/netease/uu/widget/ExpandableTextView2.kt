/*
 * A TextView that shows at most a set number of lines (a styled attribute, default 3) and animates
 * its height between that and the full text when tapped. When text overflows, the tail of the last
 * visible line is swapped for an ellipsis string and a colored label is painted at its right edge.
 * maxLines doubles as the state flag: Int.MAX_VALUE means expanded, anything else collapsed.
 * onLayout sets clickability and reapplies the ellipsis, and a click runs toggleExpand, whose
 * animator listeners switch maxLines and return the height to WRAP_CONTENT.
 */
package com.netease.uu.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.netease.uu.R

import strings.utf16length

class ExpandableTextView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val collapsedMaxLines: Int
    private val animator: ValueAnimator
    /**
     * True only while a collapse animation runs; it keeps maxLines unlimited until the end so
     * lines are not cut while the height shrinks, and it hides the label in onDraw.
     */
    private var isCollapsing = false

    private val textExpand: String
    private val colorExpand: Int
    private val textEllipsize: SpannableString

    /**
     * Text last passed to setText; ellipsizeColored writes through setTextNoCaching, which skips
     * the override, so deEllipsize can restore this.
     */
    private var originalText: CharSequence? = text
    private var listener: OnToggleListener? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView)
        collapsedMaxLines = ta.getInt(0, 3)
        ta.recycle()

        maxLines = collapsedMaxLines

        // The start and end heights are set by toggleExpand before each start; the run lasts 450
        // ms.
        animator = ValueAnimator.ofInt(-1, -1).setDuration(450)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener { updateHeight(it.animatedValue as Int) }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Expanding: the line limit is lifted and the full text restored before the height
                // starts to grow.
                if (isCollapsed) {
                    isCollapsing = false
                    maxLines = Int.MAX_VALUE
                    deEllipsize()
                } else {
                    isCollapsing = true
                }
            }

            // A reversed collapse has flipped isCollapsing to false, so maxLines stays unlimited
            // and the view ends expanded.
            override fun onAnimationEnd(animation: Animator) {
                if (!isCollapsed && isCollapsing) {
                    maxLines = collapsedMaxLines
                    isCollapsing = false
                }
                setWrapContent()
                listener?.onToggle(!isCollapsed)
            }
        })

        textExpand = context.getString(R.string.show_more)
        colorExpand = ContextCompat.getColor(context, R.color.splash_time)
        textEllipsize = SpannableString(context.getString(R.string.show_more_ellipsize))
    }

    fun setOnToggleListener(l: OnToggleListener) {
        listener = l
    }

    override fun setText(text: CharSequence, type: BufferType) {
        originalText = text
        super.setText(text, type)
    }

    private fun toggleExpand() {
        // A tap during the animation reverses it and flips isCollapsing so the end listener sees
        // the new direction.
        if (animator.isRunning) {
            animatorReverse()
        } else {
            val animateTo = animateTo()
            val height = this.height
            animator.setIntValues(height, animateTo)
            animatorStart()
        }
    }

    private fun setWrapContent() {
        layoutParams = layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
    }

    private fun setTextNoCaching(text: CharSequence) {
        super.setText(text, BufferType.NORMAL)
    }

    private val isCollapsed get() = Int.MAX_VALUE != maxLines

    private fun ellipsizeColored() {
        val start = layout.getLineStart(collapsedMaxLines - 1)
        var end = layout.getLineEnd(collapsedMaxLines - 1)
        if (start > end) return

        // fix line ends with lf/cr
        var subText = text.subSequence(start, end)
        // Trailing line breaks are dropped so the ellipsis goes before them; each pass moves end
        // back by one.
        while (subText.contains('\r') || subText.contains('\n')) {
            end--
            subText = subText.removeRange(subText.length - 1, subText.length)
        }

        if (start > end) return

        val ssb = SpannableStringBuilder(this.text)
        val subTextLength = subText.utf16length()
        val ellipsizeLength = textEllipsize.utf16length()
        // A line shorter than the ellipsis gets it inserted at end rather than having characters
        // replaced.
        if (subTextLength < ellipsizeLength) {
            ssb.insert(end, textEllipsize)
        } else {
            // count trailing chars to replace; half-width chars weigh 1, all others 2
            var width = 0f
            var idx = subText.lastIndex
            var count = 0
            // Example: with an ellipsis length of 3, a line ending in three ASCII letters weighs
            // 1+1+1 and loses 3 chars, but one ending in two CJK chars weighs 2+2 and loses 2.
            while (idx >= 0) {
                val c = subText[idx--]
                width += if (c in ' '..'\u007f' || c in '\uff61'..'\uff9f') 1f else 2f
                count++
                if (width >= ellipsizeLength) break
            }
            ssb.replace(end - count, end, textEllipsize)
        }
        setTextNoCaching(ssb)
    }

    private fun deEllipsize() = setText(originalText)

    private fun updateHeight(h: Int) {
        layoutParams = layoutParams.apply { height = h }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The label is drawn only when text overflows, the view is collapsed and no collapse is
        // under way; alignment and color are restored afterward because the same paint draws the
        // text.
        if (lineCount > collapsedMaxLines && isCollapsed && !isCollapsing) {
            val textAlign = paint.textAlign
            val color = paint.color

            paint.textAlign = Paint.Align.RIGHT
            paint.color = colorExpand

            val lineStart = layout.getLineBaseline(collapsedMaxLines - 1)
            canvas.drawText(textExpand, width.toFloat(), lineStart.toFloat(), paint)

            paint.textAlign = textAlign
            paint.color = color
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Text that fits needs no toggle, so it is shown whole and the click handler and
        // background are dropped.
        if (lineCount <= collapsedMaxLines) {
            deEllipsize()
            isClickable = false
            setOnClickListener(null)
            setBackgroundResource(R.color.transparent)
        } else {
            isClickable = true
            setOnClickListener { toggleExpand() }
            setBackgroundResource(R.drawable.item_bg_light_with_corner)
            // The ellipsis is reapplied only when idle and collapsed, so it never replaces text
            // during an animation.
            if (!animator.isRunning && isCollapsed) {
                ellipsizeColored()
            }
        }
    }

    private fun animateTo(): Int {
        // Expanding restores the full text first and targets the full layout height; collapsing
        // targets the bottom of the last allowed line. Compound padding is added in both cases.
        return if (isCollapsed) {
            deEllipsize()
            layout.height + paddingHeight
        } else {
            layout.getLineBottom(collapsedMaxLines - 1) + layout.bottomPadding + paddingHeight
        }
    }

    private val paddingHeight: Int get() = compoundPaddingTop + compoundPaddingBottom

    private fun animatorStart() {
        animator.start()
    }

    private fun animatorReverse() {
        isCollapsing = !isCollapsing
        animator.reverse()
    }
}
