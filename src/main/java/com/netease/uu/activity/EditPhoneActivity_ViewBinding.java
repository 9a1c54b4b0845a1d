/*
 * Fills twelve fields of an EditPhoneActivity from views found by id. Two are checked as EditText
 * (the verify code and the phone number), along with a Button, a TextView and a ScrollView. The
 * rest are stored as plain View.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class EditPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Every id must be present under source. A failing lookup throws with the field name and leaves
   * the later fields, including the phone input, unset.
   */
  public EditPhoneActivity_ViewBinding(EditPhoneActivity target, View source) {
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mCodeClear = Utils.findRequiredView(source, R.id.code_clear, "field 'mCodeClear'");
    target.mPhoneClear = Utils.findRequiredView(source, R.id.phone_clear, "field 'mPhoneClear'");
    // The verify code input and the phone number input are two separate EditText lookups, under
    // verify_edit and my_phone_number.
    target.mVerifyEdit = Utils.findRequiredViewAsType(source, R.id.verify_edit, "field 'mVerifyEdit'", EditText.class);
    // send_by_sms must be a Button or a subclass of it, or the lookup throws.
    target.mSendBySms = Utils.findRequiredViewAsType(source, R.id.send_by_sms, "field 'mSendBySms'", Button.class);
    target.mChangePhoneButton = Utils.findRequiredView(source, R.id.change_phone_number, "field 'mChangePhoneButton'");
    target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mUpCodeVerify = Utils.findRequiredView(source, R.id.upcode_verify, "field 'mUpCodeVerify'");
    target.mMyPhoneNumber = Utils.findRequiredViewAsType(source, R.id.my_phone_number, "field 'mMyPhoneNumber'", EditText.class);
    target.mPhonePrefix = Utils.findRequiredViewAsType(source, R.id.phone_prefix, "field 'mPhonePrefix'", TextView.class);
    // The id is scrollView, in camel case, unlike the snake-case ids around it.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mVerifyFeedback = Utils.findRequiredView(source, R.id.verify_code_feedback, "field 'mVerifyFeedback'");
  }

  @Override
  public void unbind() {
  }
}
