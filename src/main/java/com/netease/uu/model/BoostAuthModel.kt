/*
 * Holds the data for one authorization row; a resource id of -1 means absent, and the callbacks
 * are evaluated each time the row refreshes.
 */
package com.netease.uu.model

import android.view.View

import com.netease.ps.framework.listener.ViewClickListener

data class BoostAuthModel(
    val boostAuthName: BoostAuthName,
    val labelResId: Int,
    val hintResId: Int,
    var visible: Boolean,
    var showHorizontalDivider: Boolean,
    val getAuthButtonType: () -> BoostAuthButtonType,
    val getAuthButtonLabel: (View) -> String,
    val getAuthButtonListener: ViewClickListener
)
