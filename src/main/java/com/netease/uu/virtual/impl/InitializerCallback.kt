/*
 * Relays SDK process-role notifications to the app's VirtualInitializer. Main and child process
 * events are forwarded, while virtual and server process events are ignored.
 */
package com.netease.uu.virtual.impl

import shared.mobile.app.virtual.VirtualInitializer
import shared.mobile.sdk.virtual.model.InitCallback

class InitializerCallback(private val initializer: VirtualInitializer): InitCallback() {
    override fun onMainProcess() {
        initializer.onMainProcess()
    }

    override fun onChildProcess() {
        initializer.onChildProcess()
    }

    override fun onVirtualProcess() {
    }

    override fun onServerProcess() {
    }
}
