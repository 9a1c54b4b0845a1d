/*
 * Renders one authorization row from a BoostAuthModel: the label with its hint, an optional
 * divider, and either a button or plain text on the right. Assigning boostAuthModel triggers
 * refreshUI. The button type and label are functions the model evaluates on each call, so
 * refreshUI can be called again later to show a changed state. Analytics are logged when the
 * button is clicked, and again whenever the container becomes visible while the row shows plain
 * text.
 */
package com.netease.uu.model

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView

import androidx.viewbinding.ViewBindings
import com.netease.uu.R
import com.netease.uu.model.log.effect.BoostAuthItemButtonClickLog
import com.netease.uu.model.log.effect.BoostAuthItemShowAuthSuccess

import analytics.Analytics

import tg.BoostAuthListItemBinding

import com.netease.ps.framework.listener.ViewClickListener

class BoostAuthListItem @JvmOverloads constructor(
    context: Context?,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attributeSet, defStyle) {

    val binding: BoostAuthListItemBinding

    /**
     * The init blocks run in declaration order. This one inflates the layout and binds six views,
     * throwing NullPointerException if any ID is missing.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.boost_auth_list_item, this)
        val clickButton = ViewBindings.findChildViewById<View>(this, R.id.boost_auth_item_click_button) as AppCompatButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.boost_auth_item_click_button)
            )
        val clickButtonContainer = ViewBindings.findChildViewById<View>(this, R.id.boost_auth_item_click_button_container) as FrameLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    resources.getResourceName(R.id.boost_auth_item_click_button_container)
            )
        val horizontalDivider = ViewBindings.findChildViewById<View>(this, R.id.boost_auth_item_horizontal_divider) as View?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.boost_auth_item_horizontal_divider)
            )
        val plainText = ViewBindings.findChildViewById<View>(this, R.id.boost_auth_item_plain_text) as AppCompatTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.boost_auth_item_plain_text)
            )
        val itemText = ViewBindings.findChildViewById<View>(this, R.id.boost_auth_item_text) as BoostAuthItemText?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.boost_auth_item_text)
            )
        binding = BoostAuthListItemBinding(
            this, clickButton, clickButtonContainer, horizontalDivider, plainText, itemText
        )
    }

    var boostAuthModel: BoostAuthModel? = null
        set(value) {
            // Assigning null stores it, but refreshUI then does nothing, so the old content stays
            // on screen.
            field = value
            refreshUI()
        }

    init {
        // The second init block runs after binding, so the row is stacked vertically once it is
        // inflated.
        orientation = VERTICAL
    }


    /**
     * A resource id of -1 means absent. Example: labelResId set and hintResId -1 gives a new
     * label, a GONE icon, and textHint and boostAuthName left as they were.
     */
    fun refreshUI() {
        boostAuthModel?.let { model ->
            binding.boostAuthItemHorizontalDivider.visibility = if (model.showHorizontalDivider) VISIBLE else GONE
            binding.boostAuthItemText.textIcon.visibility = if (model.hintResId != -1) VISIBLE else GONE

            if (model.labelResId != -1) {
                binding.boostAuthItemText.textLabel.text = resources.getString(model.labelResId)
            }
            if (model.hintResId != -1) {
                binding.boostAuthItemText.textHint = resources.getString(model.hintResId)
                binding.boostAuthItemText.boostAuthName = model.boostAuthName
            }

            // A button type that matches neither branch leaves both views as they were; the type
            // function may be called twice here.
            if (model.getAuthButtonType.invoke() == BoostAuthButtonType.CLICK_BUTTON) {
                binding.boostAuthItemClickButton.setOnClickListener(object : ViewClickListener() {
                    override fun onViewClick(v: View) {
                        // Forwards the click to the model's own listener first, then logs it under
                        // the model's name.
                        model.getAuthButtonListener.onClick(v)
                        Analytics.Holder.INSTANCE.log(BoostAuthItemButtonClickLog(model.boostAuthName))
                    }
                })
                binding.boostAuthItemClickButton.visibility = VISIBLE
                // The label function gets this row view, so it can read the row's context or
                // resources.
                binding.boostAuthItemClickButton.text = model.getAuthButtonLabel.invoke(this)
                // INVISIBLE, unlike GONE, keeps the view's space in the layout while the other
                // view is shown.
                binding.boostAuthItemPlainText.visibility = INVISIBLE
            } else if (model.getAuthButtonType.invoke() == BoostAuthButtonType.PLAIN_TEXT) {
                binding.boostAuthItemClickButton.visibility = INVISIBLE
                binding.boostAuthItemPlainText.visibility = VISIBLE
                binding.boostAuthItemPlainText.text = model.getAuthButtonLabel.invoke(this)
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // This callback fires for changes on this view or its ancestors; logging happens only when
        // the view with this container id becomes VISIBLE, and repeats each time it does.
        if (changedView.id == R.id.boost_auth_list_layout_container && visibility == VISIBLE) {
            boostAuthModel?.let { model ->
                if (model.getAuthButtonType.invoke() == BoostAuthButtonType.PLAIN_TEXT) {
                    Analytics.Holder.INSTANCE.log(BoostAuthItemShowAuthSuccess(model.boostAuthName))
                }
            }
        }
    }

}
