/*
 * Assigns each view field of NewPhoneActivity from the given source view by resource id. Through
 * ButterKnife's Utils, a view missing from the layout raises an error naming the field. The AsType
 * lookups also cast the view to the declared widget class.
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

public class NewPhoneActivity_ViewBinding implements Unbinder {
  public NewPhoneActivity_ViewBinding(NewPhoneActivity target, View source) {
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mTip = Utils.findRequiredView(source, R.id.tip, "field 'mTip'");
    target.mWarning = Utils.findRequiredViewAsType(source, R.id.warning, "field 'mWarning'", TextView.class);
    target.mVerifyEdit = Utils.findRequiredViewAsType(source, R.id.verify_edit, "field 'mVerifyEdit'", EditText.class);
    target.mVerifyClear = Utils.findRequiredView(source, R.id.verify_clear, "field 'mVerifyClear'");
    target.mSendBySms = Utils.findRequiredViewAsType(source, R.id.send_by_sms, "field 'mSendBySms'", Button.class);
    target.mSendByPhone = Utils.findRequiredViewAsType(source, R.id.send_by_phone, "field 'mSendByPhone'", Button.class);
    // The submit control is looked up under the new_phone_number id.
    target.mNewPhoneButton = Utils.findRequiredView(source, R.id.new_phone_number, "field 'mNewPhoneButton'");
    target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mVerifyFeedback = Utils.findRequiredView(source, R.id.verify_code_feedback, "field 'mVerifyFeedback'");
    target.mNewPhoneArea = Utils.findRequiredViewAsType(source, R.id.new_phone_area, "field 'mNewPhoneArea'", TextView.class);
    target.mNewPhoneEdit = Utils.findRequiredViewAsType(source, R.id.new_phone_edit, "field 'mNewPhoneEdit'", EditText.class);
    target.mNewPhoneClear = Utils.findRequiredView(source, R.id.new_phone_clear, "field 'mNewPhoneClear'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
  }

  /**
   * Does nothing, so the activity keeps its view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
