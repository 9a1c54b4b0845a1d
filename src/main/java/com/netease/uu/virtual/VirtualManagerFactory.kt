/*
 * Builds the virtual manager on demand: a companion class found by name is constructed and the
 * result of its getInstance method is returned, or the fallback singleton if any step throws.
 */
package com.netease.uu.virtual

import com.netease.uu.virtual.base.IVirtualManager
import com.netease.uu.virtual.fallback.VirtualManagerFallback

internal object VirtualManagerFactory : () -> IVirtualManager {

    override fun invoke(): IVirtualManager {
        // The implementation is loaded by reflection; the fallback is used when it cannot be created.
        return try {
            val forName = Class.forName("com.netease.uu.virtual.impl.VirtualManager\$Companion")
            val declaredConstructor = forName.getDeclaredConstructor()
            // Kotlin companion constructors are private, so access is opened before the call.
            declaredConstructor.isAccessible = true
            val newInstance = declaredConstructor.newInstance()
            val getInstance = Class.forName("com.netease.uu.virtual.impl.VirtualManager\$Companion").getMethod("getInstance")
            getInstance.invoke(newInstance) as IVirtualManager
        } catch (e: Throwable) {
            // Catching Throwable covers a missing class or method, a failed call and a failed cast
            // alike.
            VirtualManagerFallback.instance
        }
    }
}
