/*
 * Copies three views of a permission row into PermissionListAdapter.Holder by resource id: the
 * name text, the go-settings text, and the selected mark. The selected mark is kept as a plain
 * View because the holder only toggles its visibility.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class PermissionListAdapter$Holder_ViewBinding implements Unbinder {
  public PermissionListAdapter$Holder_ViewBinding(PermissionListAdapter.Holder target, View source) {
    target.name = Utils.e(source, R.id.name, "field 'name'", TextView.class);
    target.goSettings = Utils.e(source, R.id.go_settings, "field 'goSettings'", TextView.class);
    target.selected = Utils.findRequiredView(source, R.id.selected, "field 'selected'");
  }

  @Override
  public void unbind() {
  }
}
