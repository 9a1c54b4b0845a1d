/*
 * Builds the process keep-alive object on demand: a companion class found by name is constructed
 * and the result of its getInstance method is returned, or the fallback singleton if any step
 * throws.
 */
package com.netease.uu.virtual

import com.netease.uu.virtual.base.IProcessKeepAlive
import com.netease.uu.virtual.fallback.ProcessKeepAliveFallback

internal object ProcessKeepAliveFactory : () -> IProcessKeepAlive {

    override fun invoke(): IProcessKeepAlive {
        // The implementation is loaded by reflection; the fallback is used when it cannot be created.
        return try {
            val forName = Class.forName("com.netease.uu.virtual.impl.ServerProcessKeepAlive\$Companion")
            val declaredConstructor = forName.getDeclaredConstructor()
            // Kotlin companion constructors are private, so access is opened before the call.
            declaredConstructor.isAccessible = true
            val newInstance = declaredConstructor.newInstance()
            val getInstance = Class.forName("com.netease.uu.virtual.impl.ServerProcessKeepAlive\$Companion").getMethod("getInstance")
            // A result that is not an IProcessKeepAlive throws ClassCastException, which also
            // leads to the fallback.
            getInstance.invoke(newInstance) as IProcessKeepAlive
        } catch (e: Throwable) {
            ProcessKeepAliveFallback.instance
        }
    }
}
