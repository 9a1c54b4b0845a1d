/*
 * Finishes a deferred HTML load once the offline resource cache is ready. It stores the cache on
 * the fragment for request interception and loads the HTML with an empty base URL. If preparation
 * fails, it shows a toast and closes the activity.
 */
package com.netease.uu.fragment;

import com.netease.uu.R;
import com.netease.uu.utils.OfflineResourceCache;
import com.netease.uu.widget.UUToast;

class HtmlLoadCallback implements OfflineResourceCache.LoadCallback {
    final WebViewFragment fragment;
    final String html;

    HtmlLoadCallback(WebViewFragment fragment, String html) {
        this.fragment = fragment;
        this.html = html;
    }

    @Override
    public void onFailed() {
        UUToast.display(R.string.load_failed_reload);
        fragment.finishActivity();
    }

    @Override
    public void onReady(OfflineResourceCache cache) {
        fragment.resourceCache = cache;
        fragment.mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }
}
