/*
 * Binds nine views from a root view into an EditProfileActivity. Each of three rows (nickname,
 * phone, vip) pairs a plain View with a TextView for its value. The avatar row adds an ImageView,
 * and the vip row a red-point view.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    // A missing id throws at once, naming its field, so the rows listed after it stay unbound.
    target.mAvatar = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatarIcon = Utils.findRequiredViewAsType(source, R.id.avatar_icon, "field 'mAvatarIcon'", ImageView.class);
    target.mNickname = Utils.findRequiredView(source, R.id.nickname, "field 'mNickname'");
    target.mNicknameValue = Utils.findRequiredViewAsType(source, R.id.nickname_value, "field 'mNicknameValue'", TextView.class);
    target.mPhone = Utils.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhoneValue = Utils.findRequiredViewAsType(source, R.id.phone_value, "field 'mPhoneValue'", TextView.class);
    target.mVip = Utils.findRequiredView(source, R.id.vip, "field 'mVip'");
    // vip_redpoint is a required lookup, so the layout must contain that view even when it is not
    // shown.
    target.mVipRedpoint = Utils.findRequiredView(source, R.id.vip_redpoint, "field 'mVipRedpoint'");
    target.mVipValue = Utils.findRequiredViewAsType(source, R.id.vip_value, "field 'mVipValue'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
