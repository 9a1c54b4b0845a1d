/*
 * Shows a bottom sheet that holds a flexbox of all titles, a close icon and a title. init inflates
 * the layout with the dialog's own inflater and looks up each required child, failing with that
 * view's resource name if it is missing. It then wraps the children in binding and sets the root
 * as content. The close icon's handler is attached in onCreate rather than in init, so it exists
 * only once the dialog has been created; it is a HintClickListener given this dialog and 6.
 */
package com.netease.uu.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.flexbox.FlexboxLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.uu.R

import databinding.DialogVirtualBinding

import yf.HintClickListener

class SelectUserTitleDialog(context: Context) :
    BottomSheetDialog(context, R.style.UUBottomDialog) {

    val binding: DialogVirtualBinding

    init {
        val view = layoutInflater.inflate(R.layout.dialog_select_user_title, null, false)
        // Fails with the resource name of the first required view that is missing
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )
        val allTitles = ViewBindings.findChildViewById<View>(view, R.id.all_titles) as FlexboxLayout?
            ?: missingView(R.id.all_titles)
        val close = ViewBindings.findChildViewById<View>(view, R.id.close) as ImageView? ?: missingView(R.id.close)
        val title = ViewBindings.findChildViewById<View>(view, R.id.title) as TextView? ?: missingView(R.id.title)
        val root = view as ConstraintLayout
        binding = DialogVirtualBinding(root, allTitles, close, title, 0)
        setContentView(root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (binding.close as ImageView).setOnClickListener(
            HintClickListener(
                this,
                6
            )
        )
    }
}
