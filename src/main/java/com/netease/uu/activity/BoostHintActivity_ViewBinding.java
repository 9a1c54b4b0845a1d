/*
 * Fills six fields of a BoostHintActivity from views found by id under a root view. One is checked
 * as an ImageView, three as TextView, and two stay plain View.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class BoostHintActivity_ViewBinding implements Unbinder {
  /**
   * Each lookup requires its id to be present; the first failure throws with the field name and
   * stops the remaining assignments.
   */
  public BoostHintActivity_ViewBinding(BoostHintActivity target, View source) {
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
    target.mBoost = Utils.findRequiredView(source, R.id.boost, "field 'mBoost'");
    target.mFinish = Utils.findRequiredView(source, R.id.finish, "field 'mFinish'");
  }

  @Override
  public void unbind() {
  }
}
