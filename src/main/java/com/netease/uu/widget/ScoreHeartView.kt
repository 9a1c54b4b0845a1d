/*
 * Draws a row of heart icons in a nested LinearLayout. The count comes from attribute index 0 of
 * the ScoreHeartView styleable, with a default of 5, and is read in init before initView builds
 * the row.
 */
package com.netease.uu.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.netease.uu.R
import styleable.CircleProgressStyleable

class ScoreHeartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var scoreNumber: Int = 5
    /**
     * These initializers run before the init block below, because Kotlin runs property
     * initializers and init blocks in declaration order.
     */
    private var heartInterval: Int = resources.getDimensionPixelSize(R.dimen.score_heart_interval)
    private var heartWidth: Int = resources.getDimensionPixelSize(R.dimen.score_heart_width)
    private var heartHeight: Int = resources.getDimensionPixelSize(R.dimen.score_heart_height)

    init {
        val a = context.obtainStyledAttributes(attrs, CircleProgressStyleable.ScoreHeartView, 0, 0)
        scoreNumber = a.getInt(
            0,
            scoreNumber
        )
        a.recycle()
        initView()
    }

    private fun initView() {
        val layout = LinearLayout(context)
        val params = LayoutParams(heartWidth, heartHeight)
        // Every heart, including the first, gets this start margin, and all of them share this one
        // params object; a count of 0 leaves the inner layout empty.
        params.marginStart = heartInterval
        repeat(scoreNumber) {
            val imageView = ImageView(layout.context)
            imageView.setImageResource(R.drawable.ic_reviews_heart)
            imageView.layoutParams = params
            layout.addView(imageView)
        }
        addView(layout)
    }
}
