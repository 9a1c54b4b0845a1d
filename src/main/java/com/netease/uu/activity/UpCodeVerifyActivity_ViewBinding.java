/*
 * Looks up each view of the activity's layout by resource id inside the given root view and stores
 * it in the matching activity field, casting to the expected widget type where one is given. All
 * lookups run once, in the constructor, so the fields are ready as soon as the binding object
 * exists.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.CircularProgressView;

public class UpCodeVerifyActivity_ViewBinding implements Unbinder {
    public UpCodeVerifyActivity_ViewBinding(UpCodeVerifyActivity upCodeVerifyActivity, View view) {
        upCodeVerifyActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        upCodeVerifyActivity.mTvCode = Utils.findRequiredViewAsType(view, R.id.tv_code, "field 'mTvCode'", TextView.class);
        upCodeVerifyActivity.mTvMobile = Utils.findRequiredViewAsType(view, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
        upCodeVerifyActivity.mTvContact = Utils.findRequiredViewAsType(view, R.id.contact, "field 'mTvContact'", TextView.class);
        upCodeVerifyActivity.mBtnCopySend = Utils.findRequiredViewAsType(view, R.id.btn_copy_send, "field 'mBtnCopySend'", Button.class);
        upCodeVerifyActivity.mProgress = Utils.findRequiredViewAsType(view, R.id.verify_loading, "field 'mProgress'", CircularProgressView.class);
        upCodeVerifyActivity.mTvLoad = Utils.findRequiredViewAsType(view, R.id.tv_load, "field 'mTvLoad'", TextView.class);
        // Fetched without a type check, so these two fields receive whatever view class the layout
        // uses; a missing id still throws, with the field named in the message.
        upCodeVerifyActivity.mSmsInfoView = Utils.findRequiredView(view, R.id.rl_sms_info, "field 'mSmsInfoView'");
        upCodeVerifyActivity.mLoadProgress = Utils.findRequiredViewAsType(view, R.id.loading_progress, "field 'mLoadProgress'", CircularProgressView.class);
        upCodeVerifyActivity.mLoadingView = Utils.findRequiredView(view, R.id.ll_loading, "field 'mLoadingView'");
    }

    /**
     * Empty, so unbinding leaves every field holding its view.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
