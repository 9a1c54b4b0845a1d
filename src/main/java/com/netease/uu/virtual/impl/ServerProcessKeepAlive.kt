/*
 * Keeps a binding to KeepAliveService and uses it to show or remove a foreground notification in
 * that service. The shared service field is set when a connection arrives and cleared on
 * disconnect, and the binder property is derived from it. Connection, disconnection and start()
 * all post a RebindTask, which tells every registered listener onBindSuccess. start() works on an
 * IO coroutine: it prepares the engine if it is not ready and then binds. When shouldKeepAlive()
 * holds, it checks again after five seconds and notifies listeners if still unbound.
 */
package com.netease.uu.virtual.impl

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import androidx.annotation.Keep
import com.elrozo.virtual.client.stub.KeepAliveService
import com.netease.uu.virtual.base.IProcessKeepAlive
import com.netease.uu.virtual.base.ProcessKeepAliveListener
import com.netease.uu.utils.AppContext
import common.MainHandler
import ipc.IKeepAlive
import keepalive.shouldKeepAlive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.AppLog
import watcher.ServiceDeathRecipient

class ServerProcessKeepAlive private constructor() : IProcessKeepAlive {

    /**
     * Because this is a set, adding the same listener twice registers it only once.
     */
    private val listeners = HashSet<ProcessKeepAliveListener>()

    override fun removeListener(listener: ProcessKeepAliveListener) {
        listeners.remove(listener)
    }

    override fun addListener(listener: ProcessKeepAliveListener) {
        listeners.add(listener)
    }

    override fun isEngineReady(): Boolean = VirtualManager.instance.isVirtualEngineReady()

    /**
     * Null after start(), true while RebindTask is notifying listeners, and false afterwards.
     */
    @Volatile
    private var startedFlag: Boolean? = null

    private var service: IKeepAlive? = null

    /**
     * Re-read from service on each access, so it is null before the first connection and after a
     * disconnect.
     */
    private val binder: IBinder?
        get() = service?.asBinder()

    override fun displayForeNotification() {
        if (!VirtualManager.instance.isVirtualEnabled()) {
            return
        }
        val task = ForeNotificationDisplayer()
        // A bind happens first only when a binder exists but reports dead. The task then becomes
        // the connection callback, so it runs only after service is set again.
        if (binder?.isBinderAlive == false) {
            bindKeepAliveService(task)
        } else {
            task.run()
        }
    }

    @Synchronized
    private fun scheduleRebind() {
        MainHandler.post(RebindTask())
    }

    private fun bindKeepAliveService(callback: Runnable?) {
        // Returning early while the binder is alive keeps repeated calls from opening extra
        // connections.
        if (binder?.isBinderAlive == true) return
        val context = AppContext.context
        context.bindService(Intent(context, KeepAliveService::class.java), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                AppLog.Holder.INSTANCE.log("UZONE", "容器化服务进程连接建立成功")
                service = IKeepAlive.Stub.asInterface(binder)
                // The parameter named binder shadows the property, so the qualified this@ reads
                // the property, which is derived from the service just assigned.
                val deathRecipient = ServiceDeathRecipient(this@ServerProcessKeepAlive)
                try {
                    this@ServerProcessKeepAlive.binder?.linkToDeath(deathRecipient, 0)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
                // Runs after service is assigned, so a pending notification call reaches the new
                // connection.
                callback?.run()
                scheduleRebind()
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                AppLog.Holder.INSTANCE.log("UZONE", "容器化服务进程连接断开")
                service = null
                scheduleRebind()
            }
        }, Context.BIND_AUTO_CREATE)
    }

    override fun removeForeNotification() {
        if (!VirtualManager.instance.isVirtualEnabled()) {
            return
        }
        val task = ForeNotificationRemover()
        if (binder?.isBinderAlive == false) {
            bindKeepAliveService(task)
        } else {
            task.run()
        }
    }

    override fun start() {
        startedFlag = null

        GlobalScope.launch(Dispatchers.IO) {
            try {
                // When the engine is not ready it is prepared here. Otherwise listeners are
                // notified at once, because no later step guarantees a notification.
                if (!isEngineReady()) {
                    VirtualManager.instance.executor
                    if (!com.elrozo.virtual.client.core.g_2.c().z()) {
                        com.elrozo.virtual.client.core.g_2.c().Q()
                    }
                } else {
                    scheduleRebind()
                }
                bindKeepAliveService(null)

                if (!shouldKeepAlive()) {
                    return@launch
                }

                // Waits 5000 ms. If no connection has set service by then, listeners are notified
                // anyway.
                delay(5000)
                if (binder == null) {
                    scheduleRebind()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    private inner class ForeNotificationDisplayer : Runnable {
        override fun run() {
            try {
                service?.dispalyNotification()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }

    }

    private inner class ForeNotificationRemover : Runnable {
        override fun run() {
            try {
                service?.removeNotification()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }

    }

    private inner class RebindTask : Runnable {
        override fun run() {
            startedFlag = true

            if (!listeners.isNullOrEmpty()) {
                listeners.forEach {
                    it.onBindSuccess()
                }
            }

            startedFlag = false
        }
    }

    @Keep
    companion object {
        private val instanceLazy: Lazy<ServerProcessKeepAlive> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ServerProcessKeepAlive() }

        val instance get() = instanceLazy.value
    }

}
