/*
 * Lets ClickableSpans in a TextView react to touch without allowing free selection. On down, the
 * touched span is highlighted by selecting its range; on up, its onClick fires. A touch outside
 * any span clears the selection and is not consumed. disableOuterClickable installs this method
 * and turns off the TextView's own click and long-click handling.
 */
package com.netease.uu.widget

import android.text.Selection
import android.text.Spannable
import android.text.method.BaseMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class ClickableMovementMethod : BaseMovementMethod() {
    override fun initialize(widget: TextView, text: Spannable) {
        Selection.removeSelection(text)
    }

    override fun canSelectArbitrarily(): Boolean {
        return false
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                var x = event.x.toInt()
                var y = event.y.toInt()
                // Converts view coordinates into layout coordinates. With x = 50, totalPaddingLeft
                // = 10 and scrollX = 0, x becomes 40.
                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop
                x += widget.scrollX
                y += widget.scrollY
                val layout = widget.layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())
                // A zero-length range at off returns the spans covering that offset; only the
                // first one is used.
                val links = buffer.getSpans(off, off, ClickableSpan::class.java)
                if (links.isNotEmpty()) {
                    //消耗事件在UP
                    if (event.actionMasked == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget)
                    } else {
                        Selection.setSelection(
                            buffer, buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0])
                        )
                    }
                    return true
                } else {
                    Selection.removeSelection(buffer)
                }
            }
        }
        // Move, cancel and other actions are left unconsumed.
        return false
    }

    companion object {
        @JvmStatic
        fun disableOuterClickable(tv: TextView) {
            tv.movementMethod = ClickableMovementMethod()
            tv.isClickable = false
            tv.isLongClickable = false
        }
    }

}
