/*
 * Stores two views, found under ids with the cl_ prefix, into fields of an
 * EditProfilePhoneActivity.
 */
package com.netease.uu.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class EditProfilePhoneActivity_ViewBinding implements Unbinder {
  public EditProfilePhoneActivity_ViewBinding(EditProfilePhoneActivity target, View source) {
    // Either id missing from source throws with the field name.
    target.mViewEditPhone = Utils.findRequiredView(source, R.id.cl_edit_phone, "field 'mViewEditPhone'");
    target.mViewLogoffAccount = Utils.findRequiredView(source, R.id.cl_account_logoff, "field 'mViewLogoffAccount'");
  }

  @Override
  public void unbind() {
  }
}
