/*
 * Handles link touches in a TextView as a LinkMovementMethod singleton. ACTION_DOWN on a
 * ClickableSpan selects that span's text, ACTION_UP on one calls its onClick, and a down or up
 * event outside any span clears the selection.
 */
package com.netease.uu.widget

import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

object TextLinkClickMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            // Converts view coordinates to layout coordinates by removing padding and adding the
            // scroll offset.
            var x = event.x.toInt()
            var y = event.y.toInt()
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY
            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            // Finds the spans covering that character offset; when several match, only the first
            // is used.
            val link = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (link.isNotEmpty()) {
                val clickableSpan = link[0]
                if (action == MotionEvent.ACTION_UP) {
                    clickableSpan.onClick(widget)
                } else {
                    Selection.setSelection(
                        buffer,
                        buffer.getSpanStart(clickableSpan),
                        buffer.getSpanEnd(clickableSpan)
                    )
                }
                return true
            } else {
                Selection.removeSelection(buffer)
            }
        }
        // Returns true for every event, including moves and cancels, without calling the
        // superclass.
        return true
    }
}
