package com.netease.uu.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

/**
 * mWebView alone goes through Utils.c; both containers use Utils.e. Each lookup passes its id,
 * field name and class.
 */
public class WebViewFragment_ViewBinding implements Unbinder {
    public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
        target.mWebViewContainer = Utils.e(source, R.id.webview_container, "field 'mWebViewContainer'", RelativeLayout.class);
        target.mWebView = Utils.c(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mVideoContainer = Utils.e(source, R.id.video_container, "field 'mVideoContainer'", FrameLayout.class);
    }
}
