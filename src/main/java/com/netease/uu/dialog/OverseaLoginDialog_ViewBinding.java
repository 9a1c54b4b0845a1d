/*
 * Binds the root, the close view, four sign-in entries, a loading spinner and the login container
 * of an OverseaLoginDialog into its fields, and clears all eight in unbind. The constructor's
 * lookups throw an IllegalStateException when an id is missing from source, so every id listed
 * must stay in the layout.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.CircularProgressView;

@SuppressWarnings("unchecked")
public class OverseaLoginDialog_ViewBinding implements Unbinder {
    private OverseaLoginDialog target;

    public OverseaLoginDialog_ViewBinding(OverseaLoginDialog target, View source) {
        this.target = target;

        target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mClose = Utils.findRequiredView(source, R.id.close, "field 'mClose'");
        // The sign-in entries are bound as plain Views, so any view type in the layout works for
        // them.
        target.mFacebookLogin = Utils.findRequiredView(source, R.id.facebook_login, "field 'mFacebookLogin'");
        target.mGoogleLogin = Utils.findRequiredView(source, R.id.google_login, "field 'mGoogleLogin'");
        target.mTwitterLogin = Utils.findRequiredView(source, R.id.twitter_login, "field 'mTwitterLogin'");
        target.mLineLogin = Utils.findRequiredView(source, R.id.line_login, "field 'mLineLogin'");
        // Only these two lookups also check type: the loading view must be a CircularProgressView
        // and the container a LinearLayout.
        target.mLoginLoading = Utils.findRequiredViewAsType(source, R.id.login_loading, "field 'mLoginLoading'", CircularProgressView.class);
        target.mLoginContainer = Utils.findRequiredViewAsType(source, R.id.login_container, "field 'mLoginContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OverseaLoginDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoot = null;
        target.mClose = null;
        target.mFacebookLogin = null;
        target.mGoogleLogin = null;
        target.mTwitterLogin = null;
        target.mLineLogin = null;
        target.mLoginLoading = null;
        target.mLoginContainer = null;
    }
}
