/*
 * Assigns the six @BindView fields of SplashFragment from the inflated layout by id. Both lookups
 * throw when an id is missing, naming the field in the message, and the AsType form also casts to
 * Button, SplashView or CircularProgressView. unbind leaves the fields set.
 */
package com.netease.uu.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.CircularProgressView;
import com.netease.uu.widget.SplashView;

public class SplashFragment_ViewBinding implements Unbinder {
    public SplashFragment_ViewBinding(SplashFragment target, View source) {
        target.mFailedContainer = Utils.findRequiredView(source, R.id.failed_container, "field 'mFailedContainer'");
        target.mRetry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mRetry'", Button.class);
        target.mSplashContainer = Utils.findRequiredView(source, R.id.splash_container, "field 'mSplashContainer'");
        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.mSplashView = Utils.findRequiredViewAsType(source, R.id.splash_view, "field 'mSplashView'", SplashView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", CircularProgressView.class);
    }

    @Override
    public void unbind() {
    }
}
