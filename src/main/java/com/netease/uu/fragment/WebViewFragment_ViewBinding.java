package com.netease.uu.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

/**
 * Each lookup passes its id, field name and class.
 */
public class WebViewFragment_ViewBinding implements Unbinder {
    /**
     * findRequiredViewAsType both looks up and casts, so a missing id or a view of another type
     * fails here, at bind time, with the quoted field name in the message.
     */
    public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
        target.mWebViewContainer = Utils.findRequiredViewAsType(source, R.id.webview_container, "field 'mWebViewContainer'", RelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'mVideoContainer'", FrameLayout.class);
    }

    /**
     * Nothing is cleared here; the three fields keep their views until the fragment drops them
     * itself.
     */
    @Override
    public void unbind() {
    }
}
