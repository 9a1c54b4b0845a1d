/*
 * Binds five views of an EditNicknameActivity from a root view. It checks an EditText and a
 * TextView, and keeps the clear, change and loading views as plain View.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class EditNicknameActivity_ViewBinding implements Unbinder {
  public EditNicknameActivity_ViewBinding(EditNicknameActivity target, View source) {
    // The nickname id must resolve to an EditText. A missing id or another class throws, naming
    // the field, before the later fields are set.
    target.mNicknameEdit = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNicknameEdit'", EditText.class);
    target.mClear = Utils.findRequiredView(source, R.id.clear, "field 'mClear'");
    target.mWarning = Utils.findRequiredViewAsType(source, R.id.warning, "field 'mWarning'", TextView.class);
    target.mChangeNickName = Utils.findRequiredView(source, R.id.change_nickname, "field 'mChangeNickName'");
    target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
  }

  @Override
  public void unbind() {
  }
}
