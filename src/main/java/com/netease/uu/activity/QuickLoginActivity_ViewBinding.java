/*
 * Binds seven views of a QuickLoginActivity by id through Butter Knife's required lookups. These
 * throw an IllegalStateException naming the field when an id is missing and, for typed lookups,
 * when the view has another class. Fields are set in order, and unbind does not clear them.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class QuickLoginActivity_ViewBinding implements Unbinder {
    public QuickLoginActivity_ViewBinding(QuickLoginActivity quickLoginActivity, View view) {
        quickLoginActivity.mCloseButton = Utils.findRequiredView(view, R.id.close, "field 'mCloseButton'");
        quickLoginActivity.mMobileNumberTextView = Utils.findRequiredViewAsType(view, R.id.mobile_number, "field 'mMobileNumberTextView'", TextView.class);
        quickLoginActivity.mLoginButton = Utils.findRequiredViewAsType(view, R.id.login, "field 'mLoginButton'", Button.class);
        quickLoginActivity.mOtherAccountButton = Utils.findRequiredViewAsType(view, R.id.other_account, "field 'mOtherAccountButton'", Button.class);
        // The agreement box is checked as AppCompatCheckBox, while the close control and loading
        // view are kept as plain View.
        quickLoginActivity.mAgreeCheckBox = Utils.findRequiredViewAsType(view, R.id.agree, "field 'mAgreeCheckBox'", AppCompatCheckBox.class);
        quickLoginActivity.mLoadingProgressView = Utils.findRequiredView(view, R.id.loading, "field 'mLoadingProgressView'");
        quickLoginActivity.mTermsOfServiceTextView = Utils.findRequiredViewAsType(view, R.id.terms_of_service, "field 'mTermsOfServiceTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
