/*
 * Serves as a pull-to-refresh header for SmartRefreshLayout, built from two Lottie views. While
 * the user drags, the drag animation is scrubbed to the pull percent. Once refreshing starts, a
 * looping loading animation replaces it, and it stops when the state returns to None.
 * onStateChanged and onMoving share the isRefreshing and isVisible flags. Most other header
 * callbacks are left empty.
 */
package com.netease.uu.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.airbnb.lottie.LottieAnimationView
import com.netease.uu.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout

class CommunityRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), RefreshHeader {

    private val animationViewDrag: LottieAnimationView
    private val animationViewLoading: LottieAnimationView
    private var isRefreshing = false
    /**
     * Set true when pull-down starts. Set false only when, during a refresh, a drag returns to
     * percent 0. Other states leave it unchanged.
     */
    private var isVisible = false

    init {
        // The layout is inflated with attachToRoot set to false so the child views can be looked
        // up on the returned root before it is added.
        val view = LayoutInflater.from(context).inflate(
            R.layout.header_community_refresh, this, false
        ) as LinearLayout
        animationViewDrag = view.findViewById(R.id.refresh)
        animationViewLoading = view.findViewById(R.id.loading)
        animationViewDrag.setAnimation("refresh_drag.json")
        animationViewLoading.apply {
            setAnimation("refresh_load.json")
            // -1 makes the loading animation loop until it is cancelled.
            repeatCount = -1
        }
        addView(view)
    }

    override fun getView(): View {
        return this
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // FixedBehind keeps the header fixed behind the content while the content is pulled over
        // it.
        return SpinnerStyle.FixedBehind
    }

    fun isVisible(): Boolean {
        return isVisible
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // Scrubbing is skipped during a refresh, so the loading animation stays visible. A percent
        // of 0.5 shows the drag animation's midpoint frame.
        if (isDragging && !isRefreshing) {
            animationViewDrag.progress = percent
            animationViewDrag.visibility = VISIBLE
            animationViewLoading.visibility = GONE
        }

        if (isRefreshing && isDragging && percent == 0f) {
            isVisible = false
        }
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                isVisible = true
                isRefreshing = false
            }
            RefreshState.Refreshing -> {
                isRefreshing = true
                animationViewDrag.cancelAnimation()
                animationViewLoading.playAnimation()
                animationViewDrag.visibility = GONE
                animationViewLoading.visibility = VISIBLE
            }
            RefreshState.None -> {
                // Visibility is not reset here; the next drag in onMoving brings the drag view
                // back.
                animationViewLoading.cancelAnimation()
            }
            else -> {
            }
        }
    }

    override fun onReleased(
        refreshLayout: RefreshLayout,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onStartAnimator(
        refreshLayout: RefreshLayout,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Returning 0 asks the layout for no extra delay before the header closes.
        return 0
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

}
