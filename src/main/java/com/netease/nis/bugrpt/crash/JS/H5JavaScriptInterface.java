/*
 * Holds the WebView it is given. getInstance makes a new object on every call and returns null for
 * a null view.
 */
package com.netease.nis.bugrpt.crash.JS;

import android.webkit.WebView;

/**
 * The object that the JS monitor script of a WebView reaches as "exceptionUploader". The script
 * is kept encrypted (JsScripts), so nothing here is called from a page.
 */
public class H5JavaScriptInterface {
    private final WebView webView;

    private H5JavaScriptInterface(WebView webView) {
        this.webView = webView;
    }

    public static H5JavaScriptInterface getInstance(WebView webView) {
        return webView == null ? null : new H5JavaScriptInterface(webView);
    }
}
