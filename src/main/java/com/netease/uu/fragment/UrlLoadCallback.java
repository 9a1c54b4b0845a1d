/*
 * Finishes a deferred URL load once the offline resource cache is ready. It stores the cache on
 * the fragment, then loads fragment.loadedUrl with HeaderBuilder headers, which are flagged HTTPS
 * when the URL's scheme is https. If preparation fails, it shows a toast and closes the activity.
 */
package com.netease.uu.fragment;

import com.netease.uu.R;
import com.netease.uu.utils.OfflineResourceCache;
import com.netease.uu.widget.UUToast;

import core.shared.app.request.HeaderBuilder;

import java.util.Map;

class UrlLoadCallback implements OfflineResourceCache.LoadCallback {
    final WebViewFragment fragment;

    UrlLoadCallback(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed() {
        UUToast.display(R.string.load_failed_reload);
        fragment.finishActivity();
    }

    @Override
    public void onReady(OfflineResourceCache cache) {
        fragment.resourceCache = cache;
        Map<String, String> headers = HeaderBuilder.build(fragment.getAppContext(), fragment.loadedUrl.startsWith("https://"), true);
        fragment.mWebView.loadUrl(fragment.loadedUrl, headers);
    }
}
