/*
 * Stops a horizontal ViewPager2 child from paging during mostly vertical drags by switching off
 * its user input for that gesture. ACTION_DOWN finds the pager under the finger and records
 * whether its input was enabled. Each ACTION_MOVE weighs horizontal against vertical distance, and
 * ACTION_UP or ACTION_CANCEL turns input back on if it was on at the start. No event is consumed
 * here; each one is passed to the LinearLayout's own dispatch.
 */
package com.netease.uu.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs

class FixViewPager2ScrollLinearLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : LinearLayout(context, attributeSet) {

    private var startX: Float = 0f
    private var startY: Float = 0f
    /**
     * Three times the system paging slop; a horizontal move has to pass it to count as a page
     * swipe.
     */
    private var touchSlop: Int =
        ViewConfiguration.get(context).scaledPagingTouchSlop * 3
    private var viewPager2: ViewPager2? = null
    private var originUserEnabled: Boolean = false
    private var gestureStartUserEnabled: Boolean = false

    /**
     * Only direct children are checked. Returns the first ViewPager2 whose global visible rect
     * holds the raw touch point, or null.
     */
    private fun getViewPager2(touchX: Int, touchY: Int): ViewPager2? {
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            val viewPager2 = if (childAt is ViewPager2) {
                childAt
            } else {
                null
            }

            if (viewPager2 != null) {
                val rect = Rect()
                viewPager2.getGlobalVisibleRect(rect)
                if (rect.contains(touchX, touchY)) {
                    return viewPager2
                }
            }
        }

        return null
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startX = ev.x
                    startY = ev.y

                    viewPager2 = getViewPager2(ev.rawX.toInt(), ev.rawY.toInt())

                    /**
                     * 记录一下原始的可左右滑动的值，原始值为 true 时才修改 viewPager2
                     */
                    originUserEnabled = viewPager2?.isUserInputEnabled ?: false
                    // Kept apart from originUserEnabled, which a vertical move clears, so UP and
                    // CANCEL know whether to turn paging back on.
                    gestureStartUserEnabled = originUserEnabled
                }

                MotionEvent.ACTION_MOVE -> {
                    val endX = ev.x
                    val endY = ev.y
                    val disX = abs(endX - startX)
                    val disY = abs(endY - startY)
                    // A pager is changed only if it accepted input at ACTION_DOWN, and only until
                    // the gesture is judged vertical.
                    if (originUserEnabled) {
                        val pager2 = viewPager2
                        if (pager2 != null
                                && pager2.orientation == ViewPager2.ORIENTATION_HORIZONTAL
                        ) { //是左右滑动
                            // Example, if the slop were 48: dx 10 and dy 30 lock the gesture as
                            // vertical and end further checks; dx 60 and dy 20 enable paging; dx
                            // 30 and dy 20 disable it for now.
                            when {
                                disX < disY -> {
                                    viewPager2?.isUserInputEnabled = false
                                    originUserEnabled = false
                                }

                                disX > touchSlop && disX * 0.5 > disY -> {
                                    if (originUserEnabled) {
                                        viewPager2?.isUserInputEnabled = true
                                    }
                                }

                                else -> {
                                    viewPager2?.isUserInputEnabled = false
                                }
                            }
                        }
                    }
                    return super.dispatchTouchEvent(ev)
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    startX = 0f
                    startY = 0f
                    // Paging is turned back on when a gesture ends, if it was on at its start.
                    if (gestureStartUserEnabled) {
                        viewPager2?.isUserInputEnabled = true
                    }
                }

                else -> {
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
