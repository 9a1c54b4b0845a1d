package com.netease.uu.virtual.impl

import android.view.View

import shared.mobile.sdk.base.view.ViewClickListener

class RunnableClickListener(private val runnable: Runnable) : ViewClickListener() {
    override fun onViewClick(v: View) {
        runnable.run()
    }
}
