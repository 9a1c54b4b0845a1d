/*
 * Starts a local HTTP proxy built from a NetworkConfig, publishes the resulting java.net.Proxy
 * once the proxy reports back, and decides per host whether requests should go to a configured
 * direct IP instead of normal DNS. init creates and starts the proxy, and ProxyStartListener then
 * fills sProxy, proxyHost and proxyPort before raising proxyReady, which notifyWhenProxyReady
 * polls. TLS failures passed to onVolleyError mark hosts as polluted. shouldUseDirectIp and
 * resolveHost read the shared host cache and polluted list under the object lock, and
 * removeCachedHost clears both. sConfig is lateinit, so init must run before the other methods.
 */
package com.netease.ps.network

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.netease.ps.network.proxy.Http204Trigger
import com.netease.ps.network.proxy.ProxyServer
import com.netease.ps.network.callback.NetworkListener
import com.netease.ps.network.callback.ProxyCallback
import com.netease.ps.network.callback.ProxyReadyCallback
import com.netease.ps.network.config.NetworkConfig
import com.netease.nis.basesdk.Logger
import java.net.InetSocketAddress
import java.net.MalformedURLException
import java.net.Proxy
import java.net.URL
import java.util.Random
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

object NetworkManager {
    private var proxyServer: ProxyServer? = null
    private var proxyReady: Boolean = false
    lateinit var sProxy: Proxy
    lateinit var sConfig: NetworkConfig
    var proxyEnabled: Boolean = false
        private set
    var proxyHost: String? = null
    var proxyPort: Int = 0
    var listener: NetworkListener? = null
        private set

    // Hosts whose TLS handshake failed and are treated as DNS-polluted
    private val pollutedHosts: ArrayList<String> = ArrayList<String>()

    /**
     * Only acts while proxyServer is null, so repeated calls are ignored once a proxy exists; if
     * createProxyServer returns null, the config is still stored but nothing starts, proxyReady
     * stays false, and a later call will try again.
     */
    fun init(config: NetworkConfig, proxyEnabled: Boolean, listener: NetworkListener) {
        if (proxyServer == null) {
            proxyServer = config.createProxyServer()
            NetworkManager.sConfig = config
            this.proxyEnabled = proxyEnabled
            NetworkManager.listener = listener
            if (proxyServer != null) {
                proxyServer!!.setCallback(ProxyStartListener())
                proxyServer!!.start()
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun isNetworkConnected(): Boolean {
        val connectivityManager: ConnectivityManager
        try {
            connectivityManager =
                sConfig.context().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo: NetworkInfo? = connectivityManager.getActiveNetworkInfo()
            return activeNetworkInfo != null && (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED || activeNetworkInfo.getState() == NetworkInfo.State.CONNECTING)
        } catch (_: SecurityException) {
            Logger.warn("NetworkManager", "当前没有监控网络状态的权限，默认返回网络有效")
            return true
        }
    }

    class ProxyStartListener : ProxyCallback {
        override fun onProxyStarted(address: String, port: Int) {
            Logger.info("NetworkManager", "Http Proxy启动成功")
            // sProxy, host and port are written before proxyReady so that callers released by
            // notifyWhenProxyReady see a usable proxy.
            sProxy = Proxy(Proxy.Type.HTTP, InetSocketAddress(address, port))
            NetworkManager.proxyHost = address
            NetworkManager.proxyPort = port
            initUrl204Trigger()
            proxyReady = true
        }

        override fun onProxyStartFailed() {
            Logger.warn("NetworkManager", "Http Proxy启动失败")
            // A failed start falls back to a direct connection and still sets proxyReady, so
            // waiting callers are released either way.
            sProxy = Proxy.NO_PROXY
            proxyReady = true
        }
    }

    private fun initUrl204Trigger() {
        if (sConfig.initUrl() == null) {
            return
        }
        // Posted to the main looper because lifecycle observers are registered on the main thread;
        // skipped entirely when no init URL is configured.
        val handler: Handler = Handler(Looper.getMainLooper())
        handler.post(object : Runnable {
            override fun run() {
                val lifeCycleOwner = ProcessLifecycleOwner.get()
                // Fire the 204 request every time the app comes to the foreground
                lifeCycleOwner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
                    if (event == Lifecycle.Event.ON_START) {
                        // Re-read on each ON_START, so a config that later returns null simply
                        // stops the trigger without removing the observer.
                        val initUrl: String? = sConfig.initUrl()
                        if (initUrl != null) {
                            Http204Trigger.trigger(initUrl)
                        }
                    }
                })
            }
        })
    }

    @Throws(MalformedURLException::class)
    fun onVolleyError(urlString: String, e: Throwable) {
        Logger.warn("NetworkManager", "volley请求异常:" + urlString)
        // Only TLS peer and handshake failures mark the host; URL parsing can throw
        // MalformedURLException, as declared.
        if (e is SSLPeerUnverifiedException || e is SSLHandshakeException) {
            markHostPolluted(URL(urlString).host)
        }
    }

    /**
     * Checks in order: an already cached host, a polluted host that has direct IPs, or global
     * direct-IP mode with IPs for the host. A polluted host with no directIps entry gives false.
     */
    fun shouldUseDirectIp(host: String): Boolean {
        synchronized(this) {
            if (NetworkConfig.Companion.getHostCache().containsKey(host)) {
                return true
            }
            val pollutedWithIp = pollutedHosts.contains(host) && sConfig.directIps().containsKey(host)
            if (pollutedWithIp) return true
            if (sConfig.isDirectIpEnabled && sConfig.directIps().containsKey(host)) {
                return true
            }
            return false
        }
    }

    /**
     * Picks one IP at random and caches it, so later calls return the same IP until
     * removeCachedHost; for example, with three IPs nextInt(3) yields an index from 0 to 2. With
     * no entry or an empty list, the host name comes back unchanged.
     */
    fun resolveHost(hostName: String): String {
        synchronized(this) {
            if (NetworkConfig.Companion.getHostCache().containsKey(hostName)) {
                val host: String? = NetworkConfig.Companion.getHostCache().get(hostName)
                Logger.info("NetworkManager", "IP直连已经启动，直接返回: " + hostName + "(" + host + ")")
                return host ?: hostName
            }
            if (sConfig.directIps().containsKey(hostName)) {
                val directIps: List<String>? = sConfig.directIps().get(hostName)
                if (directIps != null && directIps.isNotEmpty()) {
                    val index = Random().nextInt(directIps.size)
                    val ip = directIps[index]
                    NetworkConfig.Companion.getHostCache().put(hostName, ip)
                    Logger.warn("NetworkManager", "开始启用IP直连: " + hostName + "(" + ip + ")")
                    return ip
                }
            }

            Logger.warn("NetworkManager", "需要IP直连，但找不到对应的域名IP: " + hostName)
            return hostName
        }
    }

    /**
     * Clearing both the cache and the polluted mark means the next resolveHost draws a fresh
     * random IP, and shouldUseDirectIp falls back to the global direct-IP setting.
     */
    @Synchronized
    fun removeCachedHost(host: String?) {
        if (host != null) {
            NetworkConfig.Companion.getHostCache().remove(host)
            pollutedHosts.remove(host)
        }
    }

    @Synchronized
    fun markHostPolluted(host: String?) {
        if (host != null) {
            // The contains check keeps each host in the list once and logs the pollution only on
            // first detection.
            if (!pollutedHosts.contains(host)) {
                pollutedHosts.add(host)
                Logger.warn("NetworkManager", "域名污染触发(" + host + ")")
            }
        }
    }

    /**
     * Polls proxyReady every 300 ms on a new thread, so onProxyReady runs on that background
     * thread, not the caller's.
     */
    fun notifyWhenProxyReady(listener: ProxyReadyCallback) {
        Thread(object : Runnable {
            override fun run() {
                while (!proxyReady) {
                    Thread.sleep(300)
                }
                listener.onProxyReady()
            }
        }).start()
    }
}
