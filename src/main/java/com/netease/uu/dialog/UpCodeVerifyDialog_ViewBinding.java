/*
 * Fills each bound field of the dialog with the view of the matching id in the given source view.
 * The required-view helpers fail when a view is missing, or, for the typed lookups, when it has
 * the wrong type.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.CircularProgressView;

public class UpCodeVerifyDialog_ViewBinding implements Unbinder {
  public UpCodeVerifyDialog_ViewBinding(UpCodeVerifyDialog target, View source) {
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mIvClose'", ImageView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
    target.mTvWarn = Utils.findRequiredViewAsType(source, R.id.warning, "field 'mTvWarn'", TextView.class);
    target.mTvContact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'mTvContact'", TextView.class);
    target.mBtnCopySend = Utils.findRequiredViewAsType(source, R.id.btn_copy_send, "field 'mBtnCopySend'", Button.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.verify_loading, "field 'mProgress'", CircularProgressView.class);
    target.mTvLoad = Utils.findRequiredViewAsType(source, R.id.tv_load, "field 'mTvLoad'", TextView.class);
    // The plain lookup is used for the two fields declared as View, so no type check applies.
    target.mSmsInfoView = Utils.findRequiredView(source, R.id.rl_sms_info, "field 'mSmsInfoView'");
    target.mLoadProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mLoadProgress'", CircularProgressView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.ll_loading, "field 'mLoadingView'");
  }

  /**
   * Does nothing: the fields keep their view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
