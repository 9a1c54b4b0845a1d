/*
 * Finds each view the dialog needs in the given root view and assigns it to the matching
 * LoginDialog field. Plain View fields use findRequiredView, while fields with a narrower type
 * such as EditText, Button, CheckBox, TextView or CircularProgressView use findRequiredViewAsType
 * with that class.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.CircularProgressView;

/**
 * The string passed with each id names the target field, which the ButterKnife helpers put into
 * the error message when a required view is missing.
 */
public class LoginDialog_ViewBinding implements Unbinder {

    /**
     * Every binding happens in the constructor, so each listed id must exist under view; a missing
     * one fails here rather than later as a null field.
     */
    public LoginDialog_ViewBinding(LoginDialog loginDialog, View view) {
        loginDialog.mRoot = Utils.findRequiredView(view, R.id.root, "field 'mRoot'");
        loginDialog.mClose = Utils.findRequiredView(view, R.id.close, "field 'mClose'");
        loginDialog.mPhoneContainer = Utils.findRequiredView(view, R.id.phone_container, "field 'mPhoneContainer'");
        loginDialog.mPhonePrefix = Utils.findRequiredView(view, R.id.phone_prefix, "field 'mPhonePrefix'");
        loginDialog.mPhoneLine = Utils.findRequiredView(view, R.id.phone_line, "field 'mPhoneLine'");
        loginDialog.mPhoneEdit = Utils.findRequiredViewAsType(view, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
        loginDialog.mPhoneClear = Utils.findRequiredView(view, R.id.phone_clear, "field 'mPhoneClear'");
        loginDialog.mVerifyLine = Utils.findRequiredView(view, R.id.verify_line, "field 'mVerifyLine'");
        loginDialog.mVerifyEdit = Utils.findRequiredViewAsType(view, R.id.verify_edit, "field 'mVerifyEdit'", EditText.class);
        loginDialog.mSendBySms = Utils.findRequiredViewAsType(view, R.id.send_by_sms, "field 'mSendBySms'", Button.class);
        loginDialog.mLogin = Utils.findRequiredViewAsType(view, R.id.login, "field 'mLogin'", Button.class);
        loginDialog.mLoginHint = Utils.findRequiredView(view, R.id.login_hint, "field 'mLoginHint'");
        loginDialog.mLoginAgreementCheckBox = Utils.findRequiredViewAsType(view, R.id.login_agreement_checkbox,
                "field 'mLoginAgreementCheckBox'", CheckBox.class);
        loginDialog.mLoginAgreement = Utils.findRequiredViewAsType(view, R.id.login_agreement, "field 'mLoginAgreement'",
                TextView.class);
        loginDialog.mWarning = Utils.findRequiredViewAsType(view, R.id.warning, "field 'mWarning'", TextView.class);
        loginDialog.mUpCodeVerify = Utils.findRequiredView(view, R.id.upcode_verify, "field 'mUpCodeVerify'");
        loginDialog.mLoginLoading = Utils.findRequiredViewAsType(view, R.id.login_loading, "field 'mLoginLoading'",
                CircularProgressView.class);
    }

    /**
     * Does nothing, so the fields assigned above keep their views after unbind is called.
     */
    @Override
    public void unbind() {
    }

}
