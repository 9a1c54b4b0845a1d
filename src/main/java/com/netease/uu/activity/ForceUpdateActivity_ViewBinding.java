/*
 * Binds seven views from a root view into a ForceUpdateActivity. Only the progress bar, as a
 * ProgressBar, and the percent text, as a TextView, are type-checked.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class ForceUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Each id must be present under source. A missing one throws with the field name and stops the
   * fields after it from being set.
   */
  public ForceUpdateActivity_ViewBinding(ForceUpdateActivity target, View source) {
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mBottomContainer = Utils.findRequiredView(source, R.id.bottom_container, "field 'mBottomContainer'");
    // The title is stored as a plain View, so no TextView methods are available on this field
    // without a cast.
    target.mTitle = Utils.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mPercent = Utils.findRequiredViewAsType(source, R.id.percent, "field 'mPercent'", TextView.class);
    target.mLogoTitle = Utils.findRequiredView(source, R.id.logo_title, "field 'mLogoTitle'");
    target.mInstall = Utils.findRequiredView(source, R.id.install, "field 'mInstall'");
  }

  @Override
  public void unbind() {
  }
}
