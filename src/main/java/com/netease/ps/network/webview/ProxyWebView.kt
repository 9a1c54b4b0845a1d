/*
 * Routes every WebView in the process through the proxy host and port held in ProxyConfig. The
 * companion's init block does the setup once, when the class is first initialized. It tries three
 * ways in turn: the AndroidX proxy override when the feature is supported, then
 * SystemProxyManager.trySetProxy, then overwriting the JVM http/https proxy system properties.
 * Each instance adds to or subtracts from a shared count of attached views. It also wraps any
 * WebViewClient it is given in ProxyWebViewClient.
 */
package com.netease.ps.network.webview

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import ff.ProxyWebViewClient
import ff.SystemProxyManager
import java.util.concurrent.Executors
import androidx.webkit.WebViewFeature
import ze.ProxyConfig

/**
 * 代理后的WebView
 */
open class ProxyWebView : WebView {
    // API 23 以下使用新的Configuration重新创建Context
    constructor(context: Context, attrs: AttributeSet?) : super(
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) context.createConfigurationContext(
            Configuration()
        ) else context, attrs, 0
    )

    /**
     * The init block runs as part of this class's static initialization, so the proxy is set up
     * before any instance is built and is not repeated for later instances.
     */
    companion object {
        // 当前附加到窗口的WebView个数
        @JvmField var attachedCount = 0

        init {
            if (ProxyConfig.debug) Log.i("WebkitProxy", "开始启动WebView代理")
            val proxyHost = ProxyConfig.host
            val proxyPort = ProxyConfig.port
            // Only a null host yields false; every other path yields true, even before the
            // asynchronous override callback has run.
            val success = if (proxyHost == null) false
            else {
                val supportProxyOverride =
                    try {
                        // Any Throwable from the feature check counts as unsupported, so setup
                        // falls through to the SystemProxyManager path.
                        WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        false
                    }
                if (supportProxyOverride) {
                    val rules = androidx.webkit.ProxyConfig.Builder().addProxyRule("http://$proxyHost:$proxyPort").build()
                    val executor = Executors.newSingleThreadExecutor()
                    val callback = Runnable { if (ProxyConfig.debug) Log.i("WebkitProxy", "WebView代理规则已生效: $proxyPort") }
                    // setProxyOverride is asynchronous; the callback runs on the new executor once
                    // the rules take effect.
                    androidx.webkit.ProxyController.getInstance().setProxyOverride(rules, executor, callback)
                } else {
                    // When trySetProxy returns true, the system properties are left as they were.
                    if (SystemProxyManager.trySetProxy(proxyHost, proxyPort)) {
                        SystemProxyManager.applyProxy(proxyPort)
                    } else {
                        if (ProxyConfig.debug) Log.i(
                            "WebkitProxy", "回退到设置system property代理"
                        )
                        // 存储之前设置的代理
                        SystemProxyManager.savedHttpHost = System.getProperty("http.proxyHost")
                        SystemProxyManager.savedHttpPort = System.getProperty("http.proxyPort")
                        SystemProxyManager.savedHttpsHost = System.getProperty("https.proxyHost")
                        SystemProxyManager.savedHttpsPort = System.getProperty("https.proxyPort")
                        // The HTTP and HTTPS properties are both given the same host, and the port
                        // is written as a decimal string.
                        System.setProperty("http.proxyHost", proxyHost)
                        System.setProperty("http.proxyPort", proxyPort.toString())
                        System.setProperty("https.proxyHost", proxyHost)
                        System.setProperty("https.proxyPort", proxyPort.toString())
                        SystemProxyManager.applyProxy(proxyPort)
                    }
                }
                true
            }

            if (success) {
                if (ProxyConfig.debug) Log.i("WebkitProxy", "启动WebView代理成功")
            } else {
                ProxyConfig.listener?.onProxyError("启动WebView代理失败")
                if (ProxyConfig.debug) Log.e("WebkitProxy", "启动WebView代理失败")
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // attachedCount is shared by every instance and has no locking. It equals the number of
        // attached views only while attach and detach calls pair up.
        attachedCount++
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachedCount--
    }

    override fun setWebViewClient(client: WebViewClient) {
        // Every client passed in is wrapped before the platform sees it.
        super.setWebViewClient(
            ProxyWebViewClient(
                client
            )
        )
    }
}
