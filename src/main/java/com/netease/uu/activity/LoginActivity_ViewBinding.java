/*
 * Assigns seventeen view fields of a LoginActivity in one constructor pass. Each comes from an a_2
 * call given the root view, an R.id value, the field's description text and, for typed fields, the
 * expected class. The phone entry and the code entry each get an input, a clear control and a
 * line, alongside the agreement checkbox, login button and loading view. The binding keeps no
 * reference to the activity, and unbind is empty.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;
import com.netease.uu.widget.CircularProgressView;

public class LoginActivity_ViewBinding implements Unbinder {
    public LoginActivity_ViewBinding(LoginActivity loginActivity, View view) {
        loginActivity.mToolbar = a_2.e(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        loginActivity.mRoot = a_2.d(view, R.id.root, "field 'mRoot'");
        loginActivity.mPhoneContainer = a_2.d(view, R.id.phone_container, "field 'mPhoneContainer'");
        loginActivity.mPhonePrefix = a_2.e(view, R.id.phone_prefix, "field 'mPhonePrefix'", TextView.class);
        loginActivity.mPhoneLine = a_2.d(view, R.id.phone_line, "field 'mPhoneLine'");
        // The phone input passes AutoCompleteTextView as its class, while the verification code
        // input passes a plain EditText.
        loginActivity.mPhoneEdit = a_2.e(view, R.id.phone_edit, "field 'mPhoneEdit'", AutoCompleteTextView.class);
        loginActivity.mPhoneClear = a_2.d(view, R.id.phone_clear, "field 'mPhoneClear'");
        loginActivity.mCodeClear = a_2.d(view, R.id.code_clear, "field 'mCodeClear'");
        loginActivity.mVerifyLine = a_2.d(view, R.id.verify_line, "field 'mVerifyLine'");
        loginActivity.mVerifyEdit = a_2.e(view, R.id.verify_edit, "field 'mVerifyEdit'", EditText.class);
        loginActivity.mSendBySms = a_2.e(view, R.id.send_by_sms, "field 'mSendBySms'", Button.class);
        loginActivity.mLogin = a_2.e(view, R.id.login, "field 'mLogin'", Button.class);
        loginActivity.mLoginHint = a_2.d(view, R.id.login_hint, "field 'mLoginHint'");
        loginActivity.mLoginAgreementCheckBox = a_2.e(view, R.id.login_agreement_checkbox, "field 'mLoginAgreementCheckBox'", CheckBox.class);
        loginActivity.mLoginAgreement = a_2.e(view, R.id.login_agreement, "field 'mLoginAgreement'", TextView.class);
        loginActivity.mMissVerifyCodeGuide = a_2.d(view, R.id.miss_verify_code, "field 'mMissVerifyCodeGuide'");
        // The loading indicator passes the app's own CircularProgressView as its class.
        loginActivity.mLoginLoading = a_2.e(view, R.id.login_loading, "field 'mLoginLoading'", CircularProgressView.class);
    }

    /**
     * Empty, so every field keeps the value set in the constructor.
     */
    @Override
    public void unbind() {
    }
}
