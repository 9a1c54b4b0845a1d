/*
 * Shows a full-screen popup that lists image folders in a RecyclerView and reports the tapped
 * folder to an OnFolderChoseListener. The constructor inflates the layout and routes item clicks
 * and clicks on the surrounding frame to dismiss. It also waits for the first global layout to cap
 * the list height, round the list's bottom corners and start the enter animation. Both that layout
 * callback and showAtLocation call enterAnimator, and the isViewTreeUpdated and isEnterAnimator
 * flags let it run once per showing, and only after sizes are known. dismiss only starts the exit
 * animation; the real PopupWindow dismissal happens when that animation ends.
 */
package com.netease.uu.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import androidx.viewbinding.ViewBindings
import com.netease.uu.R
import com.netease.uu.model.media.ImageFolder

import adapter.ImageFolderAdapter
import databinding.ImageFolderPopUpWindowBinding
import androidx.core.content.ContextCompat

class ImageFolderPopUpWindow(val context: Context,
                             folderList: List<ImageFolder>)
    : PopupWindow(context), View.OnClickListener {

    /**
     * onChose receives the adapter position and the folder at it; onHide is called at the start of
     * every dismiss, before the exit animation runs.
     */
    interface OnFolderChoseListener {
        fun onChose(index: Int, imageFolder: ImageFolder)
        fun onHide()
    }

    /**
     * Set through setChoseFolderListener; while null, item clicks still update the selection and
     * close the popup.
     */
    private var folderChoseListener: OnFolderChoseListener? = null

    /**
     * True from the start of the enter animation until dismiss, so the second of the two
     * enterAnimator calls in a showing does nothing.
     */
    private var isEnterAnimator = false
    /**
     * Set once the first layout pass has resized the list; before that the list height used as the
     * slide offset is not final.
     */
    private var isViewTreeUpdated = false

    private val binding: ImageFolderPopUpWindowBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_pop_image_folder, null, false)
        // Each required child is looked up by id, and a NullPointerException naming the resource
        // is thrown if it is absent, so a mismatched layout fails during construction.
        val flImageFolderRect: FrameLayout = ViewBindings.findChildViewById<View>(view, R.id.fl_image_folder_rect) as FrameLayout?
                ?: throw missingView(view, R.id.fl_image_folder_rect)
        val rvChooseImageFolder: RecyclerView = ViewBindings.findChildViewById<View>(view, R.id.rv_choose_image_folder) as RecyclerView?
                ?: throw missingView(view, R.id.rv_choose_image_folder)
        val viewMarginTop: View = ViewBindings.findChildViewById<View>(view, R.id.view_margin_top)
                ?: throw missingView(view, R.id.view_margin_top)
        binding = ImageFolderPopUpWindowBinding(view as ConstraintLayout, flImageFolderRect, rvChooseImageFolder, viewMarginTop)
        contentView = view

        val imageFolderAdapter = ImageFolderAdapter(folderList).apply {
            // The clicked view is mapped back to its adapter position; positions at or beyond the
            // list size are ignored, but onClick still dismisses the popup in every case.
            itemClickCallback = { view ->
                val position = binding.rvChooseImageFolder.getChildAdapterPosition(view)
                if (position < folderList.size) {
                    // Only a change of selection rebinds the adapter; clicking the already chosen
                    // folder still notifies the listener.
                    if (this.choseIndex != position) {
                        this.choseIndex = position
                        notifyDataSetChanged()
                    }
                    folderChoseListener?.onChose(position, folderList[position])
                }
                onClick(view)
            }
        }

        binding.rvChooseImageFolder.adapter = imageFolderAdapter
        binding.flImageFolderRect.setOnClickListener(this)

        // Zero turns off the window's own animation, leaving only the ObjectAnimators below.
        animationStyle = 0
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = true
        // A transparent background drawable lets outside touches dismiss the window without
        // painting anything behind the layout.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.flImageFolderRect.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed at once so the resize and the enter animation happen on the
                        // first layout only.
                        binding.flImageFolderRect.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // The list is capped at 5/8 of the frame height: a 1600 px frame gives a
                        // 1000 px cap, so a 1200 px list shrinks to 1000 px while a 600 px list
                        // keeps its height.
                        val maxHeight = binding.flImageFolderRect.height * 5 / 8
                        val recyclerHeight = binding.rvChooseImageFolder.height

                        binding.rvChooseImageFolder.layoutParams = binding.rvChooseImageFolder.layoutParams.apply {
                            height = if (recyclerHeight <= maxHeight) recyclerHeight else maxHeight
                        }
                        binding.viewMarginTop.layoutParams = binding.viewMarginTop.layoutParams.apply {
                            height = context.resources.getDimensionPixelSize(R.dimen.choose_image_title_bar_height)
                        }
                        // Set before enterAnimator so that its guard lets the animation through.
                        isViewTreeUpdated = true

                        enterAnimator()

                        // Added after the list is resized; the decoration builds its clip path on
                        // the list's next layout. The first two arguments are zero, so only the
                        // bottom corners are rounded.
                        binding.rvChooseImageFolder.addItemDecoration(RvCornerDecoration(binding.rvChooseImageFolder)
                                .setCornerRadius(0, 0,
                                        binding.rvChooseImageFolder.resources.getDimensionPixelSize(R.dimen.choose_image_folder_corner),
                                        binding.rvChooseImageFolder.resources.getDimensionPixelSize(R.dimen.choose_image_folder_corner)))
                    }
                })
        // Uses the custom divider drawable when it resolves; otherwise the default divider of
        // DividerItemDecoration stays.
        binding.rvChooseImageFolder.addItemDecoration(DividerItemDecoration(binding.rvChooseImageFolder.context, DividerItemDecoration.VERTICAL).apply {
            ContextCompat.getDrawable(binding.rvChooseImageFolder.context, R.drawable.divider_image_folder_list)?.let {
                setDrawable(it)
            }
        })
    }

    private fun missingView(root: View, id: Int) =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    /**
     * 进入动画
     */
    private fun enterAnimator() {
        // Returns early until the list has been sized, or when this showing has already animated.
        if (!isViewTreeUpdated || isEnterAnimator) return
        val alphaAnimator = ObjectAnimator.ofFloat(binding.rvChooseImageFolder, "alpha", 0.0f, 1.0f)
        // The list fades in and slides down from one full list height above its resting place,
        // over 400 ms.
        val translationAnimator = ObjectAnimator.ofFloat(binding.rvChooseImageFolder, "translationY", -binding.rvChooseImageFolder.height.toFloat(), 0.0f)

        val enterAnimatorSet = AnimatorSet()
        enterAnimatorSet.duration = 400
        enterAnimatorSet.playTogether(alphaAnimator, translationAnimator)
        enterAnimatorSet.interpolator = AccelerateDecelerateInterpolator()
        enterAnimatorSet.start()
        isEnterAnimator = true
    }

    /**
     * 退出动画
     */
    private fun exitAnimator() {
        val alphaAnimator = ObjectAnimator.ofFloat(binding.rvChooseImageFolder, "alpha", 1.0f, 0.0f)
        // Mirrors the entry: the list fades out and slides up by its own height, over 300 ms.
        val translationAnimator = ObjectAnimator.ofFloat(binding.rvChooseImageFolder, "translationY", 0.0f, -binding.rvChooseImageFolder.height.toFloat())

        val hiddenAnimatorSet = AnimatorSet()
        hiddenAnimatorSet.duration = 300
        hiddenAnimatorSet.playTogether(alphaAnimator, translationAnimator)
        hiddenAnimatorSet.interpolator = AccelerateDecelerateInterpolator()
        hiddenAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Calls PopupWindow.dismiss directly, because this class's dismiss only starts
                // this animation and calling it here would start the cycle again.
                super@ImageFolderPopUpWindow.dismiss()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        hiddenAnimatorSet.start()
    }

    /**
     * Notifies the listener, starts the exit animation and clears isEnterAnimator so the next
     * showing animates again. The window stays on screen until the animation ends.
     */
    override fun dismiss() {
        folderChoseListener?.onHide()
        exitAnimator()
        isEnterAnimator = false
    }

    override fun onClick(v: View) {
        dismiss()
    }

    /**
     * Clips the RecyclerView canvas to a rounded rectangle the size of the list, with a separate
     * radius for each corner. The radii must be set right after construction, because the path is
     * built only once, in the first layout callback, and is never rebuilt.
     */
    inner class RvCornerDecoration(recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {
        private var rectF: RectF? = null
        private var path: Path? = null

        init {
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // The path uses x and y radius pairs per corner, clockwise from
                            // top-left, as Path.addRoundRect expects.
                            rectF = RectF(0F, 0F, recyclerView.measuredWidth.toFloat(), recyclerView.measuredHeight.toFloat())
                            path = Path()
                            path?.reset()
                            path?.addRoundRect(rectF!!, floatArrayOf(topLeftRadius.toFloat(), topLeftRadius.toFloat(),
                                    topRightRadius.toFloat(), topRightRadius.toFloat(),
                                    bottomRightRadius.toFloat(), bottomRightRadius.toFloat(),
                                    bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat()), Path.Direction.CW)
                        }
                    })
        }

        private var topLeftRadius: Int = 0
        private var topRightRadius: Int = 0
        private var bottomLeftRadius: Int = 0
        private var bottomRightRadius: Int = 0

        fun setCornerRadius(radius: Int): RvCornerDecoration {
            topLeftRadius = radius
            topRightRadius = radius
            bottomLeftRadius = radius
            bottomRightRadius = radius
            return this
        }

        fun setCornerRadius(topLeftRadius: Int, topRightRadius: Int, bottomLeftRadius: Int, bottomRightRadius: Int): RvCornerDecoration {
            this.topLeftRadius = topLeftRadius
            this.topRightRadius = topRightRadius
            this.bottomLeftRadius = bottomLeftRadius
            this.bottomRightRadius = bottomRightRadius
            return this
        }

        /**
         * Nothing is clipped until the layout callback has built rectF and path.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            if (rectF != null) {
                c.clipRect(rectF!!)
                c.clipPath(path!!)
            }
        }
    }

    /**
     * Returns the popup so the call can be chained.
     */
    fun setChoseFolderListener(listener: OnFolderChoseListener) = apply {
        this.folderChoseListener = listener
    }

    /**
     * Starts the entry at once if layout has already run; otherwise the layout callback starts it.
     */
    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        enterAnimator()
    }
}
