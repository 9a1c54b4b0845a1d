/*
 * Fills the web view activity's toolbar, title, close control, progress view and reply-bar fields
 * from the given root view in one constructor pass. Each lookup is required, so a layout lacking
 * any of these ids fails at binding time with a message naming the field.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.ProgressView;

public class WebViewActivity_ViewBinding implements Unbinder {
    public WebViewActivity_ViewBinding(WebViewActivity webViewActivity, View view) {
        webViewActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The close control and the reply rectangle are taken as plain View with no cast, so any
        // widget type in the layout fits.
        webViewActivity.mClose = Utils.findRequiredView(view, R.id.close, "field 'mClose'");
        webViewActivity.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        webViewActivity.mProgressView = Utils.findRequiredViewAsType(view, R.id.progress, "field 'mProgressView'", ProgressView.class);
        webViewActivity.mViewReplyRect = Utils.findRequiredView(view, R.id.click_to_reply, "field 'mViewReplyRect'");
        webViewActivity.mIvReplyAvatar = Utils.findRequiredViewAsType(view, R.id.click_to_reply_avatar, "field 'mIvReplyAvatar'", ImageView.class);
        webViewActivity.mTvReplyHint = Utils.findRequiredViewAsType(view, R.id.reply_to, "field 'mTvReplyHint'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
