/*
 * Runs the caller's listener when one is given, then dismisses the dialog, so a null listener
 * still closes it.
 */
package com.netease.uu.dialog

import android.view.View

import com.netease.ps.framework.listener.ViewClickListener

class NegativeClickListener(
    val listener: ViewClickListener?,
    val dialog: CenterImageDialog
) : ViewClickListener() {

    override fun onViewClick(v: View) {
        if (listener != null) {
            listener!!.onClick(v)
        }
        dialog.dismiss()
    }
}
