/*
 * Exposes the virtual manager and the process keep-alive object as top-level properties; each is
 * built once by its factory on first read, through Kotlin's default synchronized lazy.
 */
@file:JvmName("VirtualApiUtilsKt")

package com.netease.uu.virtual

import com.netease.uu.virtual.base.IProcessKeepAlive
import com.netease.uu.virtual.base.IVirtualManager

private val virtualManagerLazy: Lazy<IVirtualManager> =
    lazy(VirtualManagerFactory)

val virtualManager: IVirtualManager
    get() = virtualManagerLazy.value

private val processKeepAliveLazy: Lazy<IProcessKeepAlive> =
    lazy(ProcessKeepAliveFactory)

val processKeepAlive: IProcessKeepAlive
    get() = processKeepAliveLazy.value
