/*
 * Adapts the framework's application lifecycle callback to an optional virtual-process callback.
 * Only the before-create event is forwarded, with the same package names and Application. With a
 * null initializer, every event does nothing.
 */
package com.netease.uu.virtual.impl

import android.app.Application
import android.content.Context

import shared.mobile.app.virtual.VirtualProcessCallback
import base.common.framework.virtual.callback.AppLifecycleCallback

class ApplicationCreateCallback(private val initializer: VirtualProcessCallback?) : AppLifecycleCallback {
    override fun beforeApplicationCreate(packageName: String, proxyPackage: String, application: Application) {
        initializer?.onBeforeApplicationCreate(packageName, proxyPackage, application)
    }

    override fun beforeStartApplication(packageName: String, proxyPackage: String, context: Context) {
    }

    override fun afterApplicationCreate(packageName: String, proxyPackage: String, application: Application) {
    }
}
