/*
 * Shows five progress bars inflated from layout_score_distribution. In the constructor, initView
 * looks up each bar and builds the binding by hand, and setDistribution sets one bar per list
 * value.
 */
package com.netease.uu.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.netease.uu.R
import tg.ScoreDistributionBinding

class ScoreDistributionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var binding: ScoreDistributionBinding

    init {
        initView()
    }

    /**
     * Indices 0 to 3 map to heart1 to heart4; 4 and any other index map to heart5.
     */
    private fun getIndicator(index: Int): LinearProgressIndicator {
        return when (index) {
            0 -> binding.heart1
            1 -> binding.heart2
            2 -> binding.heart3
            3 -> binding.heart4
            else -> binding.heart5
        }
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_score_distribution, this)
        // Holds the ID being looked up, so when a lookup returns null the exception names that
        // view; lookups run from heart_1 to heart_5, and the first missing one is reported.
        var missingId = R.id.heart_1
        val heart1 = ViewBindings.findChildViewById<View>(this, R.id.heart_1) as LinearProgressIndicator?
        if (heart1 != null) {
            missingId = R.id.heart_2
            val heart2 = ViewBindings.findChildViewById<View>(this, R.id.heart_2) as LinearProgressIndicator?
            if (heart2 != null) {
                missingId = R.id.heart_3
                val heart3 = ViewBindings.findChildViewById<View>(this, R.id.heart_3) as LinearProgressIndicator?
                if (heart3 != null) {
                    missingId = R.id.heart_4
                    val heart4 = ViewBindings.findChildViewById<View>(this, R.id.heart_4) as LinearProgressIndicator?
                    if (heart4 != null) {
                        missingId = R.id.heart_5
                        val heart5 = ViewBindings.findChildViewById<View>(this, R.id.heart_5) as LinearProgressIndicator?
                        if (heart5 != null) {
                            // binding is assigned only when all five views are found; otherwise
                            // construction throws and the lateinit is never set.
                            binding = ScoreDistributionBinding(this, heart1, heart2, heart3, heart4, heart5)
                            return
                        }
                    }
                }
            }
        }
        val resourceName = resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The list position picks the bar, and each value is set without animation; e.g. [10, 20, 30,
     * 40, 50] fills heart1 to heart5, and an empty list changes nothing.
     */
    fun setDistribution(distribution: List<Int>) {
        distribution.withIndex().forEach {
            getIndicator(it.index).setProgressCompat(it.value, false)
        }
    }
}
