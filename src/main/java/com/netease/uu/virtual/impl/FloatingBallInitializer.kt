/*
 * Shows a floating ball over a virtual app's activities while any of them is in the foreground.
 * Before the app's Application is created, it can build a FloatingBallManager bound to a view that
 * carries the package name. It then registers a lifecycle callback that shows the manager when the
 * first activity resumes and dismisses it when the last one pauses. The manager is null when
 * floating windows are disabled, and the callback then only counts.
 */
package com.netease.uu.virtual.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle

import com.netease.uu.widget.floating.FloatingBallManager
import com.netease.uu.widget.floating.VirtualProcessFloatingView

import shared.mobile.app.util.FloatingWindowUtils
import shared.mobile.app.virtual.VirtualProcessCallback

class FloatingBallInitializer(private val context: Context) : VirtualProcessCallback() {

    override fun onBeforeApplicationCreate(packageName: String, proxyPackage: String?, application: Application) {
        if ("" != Build.SUPPORTED_ABIS[0]) return
        var floatingBM: FloatingBallManager? = null
        if (FloatingWindowUtils.isEnabled()) {
            floatingBM = FloatingBallManager()
            floatingBM.setView(context, VirtualProcessFloatingView(context).apply {
                setPackageName(packageName)
            })
        }
        // Registered even with a null manager; the callback's show and dismiss calls are null-safe
        // and then do nothing.
        application.registerActivityLifecycleCallbacks(FloatingBallLifecycleCallbacks(floatingBM))
    }

    class FloatingBallLifecycleCallbacks(private val manager: FloatingBallManager?)
        : Application.ActivityLifecycleCallbacks {

        /**
         * Counts activities that are resumed and not yet paused; only onActivityResumed and
         * onActivityPaused change it.
         */
        private var startedActivityCount = 0

        override fun onActivityPaused(activity: Activity) {
            // When switching from A to B, A pauses (1 to 0, dismiss) before B resumes (0 to 1,
            // show), so the ball can hide and reappear.
            startedActivityCount--
            if (startedActivityCount == 0) {
                manager?.dismiss()
            }
        }

        override fun onActivityResumed(activity: Activity) {
            // Show is called only on the 0 to 1 step, so a second resumed activity does not call
            // it again.
            startedActivityCount++
            if (startedActivityCount == 1) {
                manager?.show()
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }
    }
}
