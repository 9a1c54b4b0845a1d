/*
 * Binds the icon image, title text and pick button of a package-picker row to
 * PickPackageAdapter.Holder by resource id. Each lookup is typed to the holder field's class and
 * labeled with the field name for error messages.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class PickPackageAdapter$Holder_ViewBinding implements Unbinder {
  public PickPackageAdapter$Holder_ViewBinding(PickPackageAdapter.Holder target, View source) {
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.pick = Utils.findRequiredViewAsType(source, R.id.pick, "field 'pick'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
