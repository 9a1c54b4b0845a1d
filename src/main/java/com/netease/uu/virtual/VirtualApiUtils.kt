/*
 * Exposes two lazily built singletons, a virtual manager and a process keep-alive. Each one is
 * obtained by creating its implementation's companion object through reflection and calling its
 * getInstance getter. If any step throws, the matching fallback instance is used, and lazy caches
 * whichever result it gets.
 */
package com.netease.uu.virtual

import com.netease.uu.virtual.base.IProcessKeepAlive
import com.netease.uu.virtual.base.IVirtualManager
import com.netease.uu.virtual.impl.ServerProcessKeepAlive
import com.netease.uu.virtual.impl.VirtualManager
import fallback.FallbackProcessKeepAlive
import fallback.FallbackVirtualManager

val virtualManager: IVirtualManager by lazy {
    try {
        val clazz = VirtualManager.Companion::class.java
        val constructor = clazz.getDeclaredConstructor().apply {
            isAccessible = true
        }
        val companion = constructor.newInstance()
        val method = clazz.getMethod("getInstance")
        method.invoke(companion) as IVirtualManager
    } catch (e: Throwable) {
        FallbackVirtualManager.instance
    }
}

val processKeepAlive: IProcessKeepAlive by lazy {
    try {
        val clazz = ServerProcessKeepAlive.Companion::class.java
        val constructor = clazz.getDeclaredConstructor().apply {
            isAccessible = true
        }
        val companion = constructor.newInstance()
        val method = clazz.getMethod("getInstance")
        method.invoke(companion) as IProcessKeepAlive
    } catch (e: Throwable) {
        FallbackProcessKeepAlive.instance
    }
}
