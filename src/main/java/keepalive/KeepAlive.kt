@file:JvmName("KeepAlive")

package keepalive

import com.netease.uu.virtual.impl.VirtualManager

/**
 * Whether U-Zone's server process is kept alive: while U-Zone is on.
 */
fun shouldKeepAlive(): Boolean = VirtualManager.instance.isVirtualEnabled()
