/*
 * Binds four views of a BuiltInAvatarActivity from a root view. Only the grid is checked, as a
 * GridView; the other three are plain View.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class BuiltInAvatarActivity_ViewBinding implements Unbinder {
  /**
   * A missing id throws an exception naming the field, and the fields after it stay unassigned.
   */
  public BuiltInAvatarActivity_ViewBinding(BuiltInAvatarActivity target, View source) {
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mBottomContainer = Utils.findRequiredView(source, R.id.bottom_container, "field 'mBottomContainer'");
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGridView'", GridView.class);
    target.mClose = Utils.findRequiredView(source, R.id.close, "field 'mClose'");
  }

  @Override
  public void unbind() {
  }
}
