/*
 * Hosts a web sign-up page in a full-screen ProxyWebView and exposes a JavaScript bridge named
 * "mm" to it. The start helper passes the page address as the "url" extra, onCreate loads it, and
 * the bridge reads it again later to decide whether the current page may get the device id. Most
 * bridge calls only log their arguments or return fixed values such as empty JSON, false, null or
 * an absent SIM. Two calls act on the screen: one closes it after the page reports a new account,
 * the other walks back through history on the UI thread.
 */
package com.netease.uu.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.annotation.Keep
import com.netease.ps.network.webview.ProxyWebView
import com.netease.uu.utils.NativeUtils
import com.netease.uu.widget.UUToast
import org.json.JSONArray
import java.util.concurrent.FutureTask
import com.netease.ps.framework.core.BaseActivity
import app.booster.main.util.AppEnvUtils
import com.netease.nis.basesdk.Logger

class RegisterGoogleAccountActivity : BaseActivity() {
    /**
     * Created in onCreate and used by the bridge and by back handling; touching it before onCreate
     * throws.
     */
    lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Remote inspection of the page is turned on only when the build is not a release build.
        if (!AppEnvUtils.isReleaseBuild())
            WebView.setWebContentsDebuggingEnabled(true)

        webView = ProxyWebView(this, null).apply {
            isFocusable = true
            isFocusableInTouchMode = true
        }

        setContentView(webView)
        // The suffix is appended to whatever agent string the WebView already has, and
        // LOAD_NO_CACHE makes every load go to the network.
        with(webView.settings) {
            javaScriptEnabled = true
            userAgentString += " MinuteMaid"
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        // The bridge is registered before loadUrl so the first page already sees it.
        webView.addJavascriptInterface(MinuteMaid(), "mm")

        // Without a "url" extra nothing is loaded and the screen stays blank.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }

    /**
     * Back steps through the page history first and only leaves the screen once there is nothing
     * to go back to.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun origin(url: String?) = url?.let { Uri.parse(it) }?.takeIf { it.host != null }
        ?.let { "${it.scheme}://${it.host}:${it.port}" }

    // JavaScript bridge exposed to the sign-up page as "mm"; most calls are only logged
    inner class MinuteMaid {
        @Keep
        @JavascriptInterface
        fun log(str: String?) {
            Logger.log("log() called with: str = $str")
        }

        @Keep
        @JavascriptInterface
        fun getAccounts(): String {
            Logger.log("getAccounts() called")
            return JSONArray().toString()
        }

        @Keep
        @JavascriptInterface
        fun hasPhoneNumber(): Boolean {
            Logger.log("hasPhoneNumber() called")
            return false
        }

        @Keep
        @JavascriptInterface
        fun setBackButtonEnabled(z: Boolean) {
            Logger.log("setBackButtonEnabled() called with: z = $z")
        }

        @Keep
        @JavascriptInterface
        fun setNewAccountCreated() {
            // Shows a success toast and closes the screen, which ends the sign-up flow.
            UUToast.display("谷歌帐号创建成功")
            finish()
        }

        @Keep
        @JavascriptInterface
        fun fetchIIDToken(str: String) {
            Logger.log("fetchIIDToken() called with: str = $str")
        }

        @Keep
        @JavascriptInterface
        fun getPhoneNumber(): String? {
            Logger.log("getPhoneNumber() called")
            return null
        }

        @Keep
        @JavascriptInterface
        fun getAndroidId(): String? {
            Logger.log("getAndroidId() called")
            // Only a page of the origin that this screen was opened with gets the device id.
            val page = FutureTask { webView.url }.also { runOnUiThread(it) }.get()
            // Both origins are worked out with the same rules, so the device id is returned only
            // when the current page's scheme, host and port string equals the launch URL's. A null
            // or hostless current URL always gets null.
            return if (origin(page) != null && origin(page) == origin(intent.getStringExtra("url")))
                NativeUtils.getDeviceId() else null
        }

        @Keep
        @JavascriptInterface
        fun showKeyboard() {
            Logger.log("showKeyboard() called")
        }

        @Keep
        @JavascriptInterface
        fun startAfw() {
            Logger.log("startAfw() called")
        }

        @Keep
        @JavascriptInterface
        fun closeView() {
            Logger.log("closeView() called")
        }

        @Keep
        @JavascriptInterface
        fun skipLogin() {
            Logger.log("skipLogin() called")
        }

        @Keep
        @JavascriptInterface
        fun goBack() {
            Logger.log("goBack() called")
            // Posted to the UI thread because onBackPressed touches the WebView, so a page-driven
            // back acts like the hardware back.
            runOnUiThread { onBackPressed() }
        }

        @Keep
        @JavascriptInterface
        fun hideKeyboard() {
            Logger.log("hideKeyboard() called")
        }

        @Keep
        @JavascriptInterface
        fun isUserOwner(): Boolean {
            Logger.log("isUserOwner() called")
            return false
        }

        @Keep
        @JavascriptInterface
        fun launchEmergencyDialer() {
            Logger.log("launchEmergencyDialer() called")
        }

        @Keep
        @JavascriptInterface
        fun getSimState(): Int {
            Logger.log("getSimState() called")
            // Always reports the SIM as absent, whatever the device has.
            return TelephonyManager.SIM_STATE_ABSENT
        }

        @Keep
        @JavascriptInterface
        fun fetchVerifiedPhoneNumber(str: String?) {
            Logger.log("fetchVerifiedPhoneNumber() called with: str = $str")
        }

        @Keep
        @JavascriptInterface
        fun getAllowedDomains(): String {
            Logger.log("getAllowedDomains() called")
            // An empty JSON object, so the page gets no domain entries.
            return "{}"
        }

        @Keep
        @JavascriptInterface
        fun showView() {
            Logger.log("showView() called")
        }

        @Keep
        @JavascriptInterface
        fun attemptLogin(str: String, str2: String) {
            // Only the first argument is logged; the second is ignored.
            Logger.log("attemptLogin() called with: str = $str")
        }

        @Keep
        @JavascriptInterface
        fun getBuildVersionSdk(): Int {
            Logger.log("getBuildVersionSdk() called")
            // Unlike most bridge values, this one is the real platform SDK level of the device.
            return Build.VERSION.SDK_INT
        }

        @Keep
        @JavascriptInterface
        fun getDeviceDataVersionInfo() {
            Logger.log("getDeviceDataVersionInfo() called")
        }

        @Keep
        @JavascriptInterface
        fun clearOldLoginAttempts() {
            Logger.log("clearOldLoginAttempts() called")
        }

        @Keep
        @JavascriptInterface
        fun getDroidGuardResult(str: String) {
            Logger.log("getDroidGuardResult() called with: str = $str")
        }

        @Keep
        @JavascriptInterface
        fun getAuthModuleVersionCode(): Int {
            Logger.log("getAuthModuleVersionCode() called")
            // A fixed constant rather than a value read from the device.
            return 203315000
        }

        @Keep
        @JavascriptInterface
        fun getSimSerial(): String? {
            Logger.log("getSimSerial() called")
            return null
        }

        @Keep
        @JavascriptInterface
        fun backupSyncOptIn(str: String) {
            Logger.log("backupSyncOptIn() called with: str = $str")
        }

        @Keep
        @JavascriptInterface
        fun startFido2SignRequest(str: String) {
            Logger.log("startFido2SignRequest() called with: str = $str")
        }

        @Keep
        @JavascriptInterface
        fun setAccountIdentifier(str: String) {
            Logger.log("setAccountIdentifier() called with: str = $str")
        }

        @Keep
        @JavascriptInterface
        fun addAccount(str: String) {
            Logger.log("addAccount() called with: str = $str")
        }

        @Keep
        @JavascriptInterface
        fun sendFido2SkUiEvent(str: String?) {
            Logger.log("sendFido2SkUiEvent() called with: str = $str")
        }

        @Keep
        @JavascriptInterface
        fun hasTelephony(): Boolean {
            Logger.log("hasTelephony() called")
            return false
        }

        @Keep
        @JavascriptInterface
        fun getPlayServicesVersionCode(): Int {
            Logger.log("getPlayServicesVersionCode() called")
            // Also a fixed constant, separate from the one returned by getAuthModuleVersionCode.
            return 203315028
        }

        @Keep
        @JavascriptInterface
        fun cancelFido2SignRequest() {
            Logger.log("cancelFido2SignRequest() called")
        }

        @Keep
        @JavascriptInterface
        fun notifyOnTermsOfServiceAccepted() {
            Logger.log("notifyOnTermsOfServiceAccepted() called")
        }

        /**
         * The action-button calls below accept the page's requests and do nothing, not even
         * logging.
         */
        @Keep
        @JavascriptInterface
        fun setPrimaryActionEnabled(enabled: Boolean) {}

        @Keep
        @JavascriptInterface
        fun setPrimaryActionLabel(label: String?, resId: Int) {}

        @Keep
        @JavascriptInterface
        fun setSecondaryActionEnabled(enabled: Boolean) {}

        @Keep
        @JavascriptInterface
        fun setAllActionsEnabled(enabled: Boolean) {}

        @Keep
        @JavascriptInterface
        fun setSecondaryActionLabel(label: String?, resId: Int) {}
    }

    companion object {
        /**
         * Use this to open the screen, because onCreate and getAndroidId both read the address
         * from the "url" extra it sets.
         */
        fun start(context: Context, url: String) {
            context.startActivity(
                Intent(context, RegisterGoogleAccountActivity::class.java)
                    .putExtra("url", url)
            )
        }
    }
}
