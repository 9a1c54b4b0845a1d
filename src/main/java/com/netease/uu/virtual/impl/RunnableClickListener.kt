/*
 * Adapts a plain Runnable to the framework's view-click listener, running it on each click and
 * ignoring the view.
 */
package com.netease.uu.virtual.impl

import android.view.View

import com.netease.ps.framework.listener.ViewClickListener

class RunnableClickListener(private val runnable: Runnable) : ViewClickListener() {
    override fun onViewClick(v: View) {
        runnable.run()
    }
}
