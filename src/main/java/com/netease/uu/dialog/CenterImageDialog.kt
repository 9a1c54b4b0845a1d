/*
 * Builds a modal dialog with an optional image, title, message and up to two buttons from a layout
 * whose required children are looked up once in init and held in binding. The setters each reveal
 * one part and return the dialog, so calls can be chained before show. Button setters wrap the
 * caller's listener so that the dialog dismisses itself after the listener runs, and the close
 * icon does the same with closeListener. Neither an outside touch nor the back key cancels it.
 * onCreate caps the window at 312dp on wider screens, and show proceeds only when
 * ActivityUtils.isAlive returns true.
 */
package com.netease.uu.dialog

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.view.updateLayoutParams

import androidx.viewbinding.ViewBindings
import com.netease.uu.R

import tg.DialogCenterImageBinding

import com.netease.ps.framework.utils.ActivityUtils
import com.netease.ps.share.helper.DensityUtils

import com.netease.ps.framework.listener.ViewClickListener

/**
 * Of all values of userChoiceCount, only 2 changes the layout, by stacking the buttons.
 */
open class CenterImageDialog(context: Context, userChoiceCount: Int) :
    BaseDialog(context, R.style.Widget_AppTheme_Dialog) {

    /**
     * Read when the close icon is clicked, so it may be set at any time before that click; it runs
     * before dismiss.
     */
    var closeListener: ViewClickListener? = null
    @JvmField
    val binding: DialogCenterImageBinding
    val checkbox: AppCompatCheckBox

    init {
        // Inflated without a parent, so the window gets the root through setContentView below.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_center_image, null, false)
        // Fails with the resource name of the first required view that is missing
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )
        // findChildViewById gives null for an absent ID, so each lookup casts to a nullable type
        // and falls back to missingView.
        val buttonContainer = ViewBindings.findChildViewById<View>(view, R.id.button_container) as LinearLayout?
            ?: missingView(R.id.button_container)
        val checkboxView = ViewBindings.findChildViewById<View>(view, R.id.checkbox) as AppCompatCheckBox?
            ?: missingView(R.id.checkbox)
        val close = ViewBindings.findChildViewById<View>(view, R.id.close) as ImageView? ?: missingView(R.id.close)
        val image = ViewBindings.findChildViewById<View>(view, R.id.image) as ImageView? ?: missingView(R.id.image)
        val message = ViewBindings.findChildViewById<View>(view, R.id.message) as TextView? ?: missingView(R.id.message)
        val negative = ViewBindings.findChildViewById<View>(view, R.id.negative) as TextView? ?: missingView(R.id.negative)
        val positive = ViewBindings.findChildViewById<View>(view, R.id.positive) as TextView? ?: missingView(R.id.positive)
        val title = ViewBindings.findChildViewById<View>(view, R.id.title) as TextView? ?: missingView(R.id.title)
        binding = DialogCenterImageBinding(
            view as LinearLayout, buttonContainer, checkboxView, close, image, message,
            negative, positive, title, 0
        )
        if (userChoiceCount == 2) {
            // Stack the buttons vertically, positive first, each at full width
            buttonContainer.removeAllViews()
            buttonContainer.orientation = LinearLayout.VERTICAL
            buttonContainer.addView(positive)
            buttonContainer.addView(negative)
            // Width is set after the views are re-added, because they keep their existing layout
            // params.
            listOf(positive, negative).forEach {
                it.updateLayoutParams { width = ViewGroup.LayoutParams.MATCH_PARENT }
            }
        }
        setContentView(binding.root as LinearLayout)
        setCanceledOnTouchOutside(false)
        // With both flags false, the dialog closes only through the close icon, a button, or an
        // explicit dismiss.
        setCancelable(false)
        (binding.close as ImageView).setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View) {
                closeListener?.onClick(v)
                dismiss()
            }
        })
        // Exposes the same view as binding.checkbox, so callers can read its checked state.
        checkbox = binding.checkbox as AppCompatCheckBox
    }

    /**
     * Each setter makes its view visible, so any part never set keeps the visibility it has in the
     * layout.
     */
    fun setImage(resId: Int): CenterImageDialog {
        (binding.image as ImageView).visibility = View.VISIBLE
        (binding.image as ImageView).setImageResource(resId)
        return this
    }

    fun setTitleRes(resId: Int): CenterImageDialog {
        (binding.title as TextView).visibility = View.VISIBLE
        (binding.title as TextView).setText(resId)
        return this
    }

    fun setMessage(message: String): CenterImageDialog {
        (binding.message as TextView).visibility = View.VISIBLE
        (binding.message as TextView).text = message
        return this
    }

    /**
     * A null listener is passed through, and the dialog still dismisses on click.
     */
    fun setNegativeButton(text: String, listener: ViewClickListener?): CenterImageDialog {
        (binding.negative as TextView).visibility = View.VISIBLE
        (binding.negative as TextView).text = text
        (binding.negative as TextView).setOnClickListener(NegativeClickListener(listener, this))
        return this
    }

    /**
     * Resolves the string resource and delegates, so both positive setters install the same
     * wrapping listener.
     */
    fun setPositiveButton(resId: Int, listener: ViewClickListener?): CenterImageDialog {
        val text = context.getString(resId)
        setPositiveButtonText(text, listener)
        return this
    }

    fun setPositiveButtonText(text: String, listener: ViewClickListener?): CenterImageDialog {
        (binding.positive as TextView).visibility = View.VISIBLE
        (binding.positive as TextView).text = text
        (binding.positive as TextView).setOnClickListener(PositiveClickListener(listener, this))
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Without a window there is nothing to resize, so the default size stays.
        val window = window ?: return
        val displayMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(displayMetrics)
        val width = DensityUtils.dp2px(context, 312f)
        // For example, if dp2px gives 936 and the screen is 1080 wide, the window becomes 936
        // wide; on a screen 720 wide it returns and keeps the default width.
        if (width >= DensityUtils.getScreenWidth(context)) return
        val params = window.attributes
        params.width = width
        window.attributes = params
    }

    override fun show() {
        if (ActivityUtils.isAlive(this)) {
            super.show()
        }
    }
}
