/*
 * Attaches a UZoneFloatingView's mIcon, mClose and mText fields to child views by resource id, and
 * nulls all three in unbind; only the icon lookup passes a class, RoundedImageView.
 */
package com.netease.uu.widget.floating;

import android.view.View;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;
import com.netease.uu.widget.RoundedImageView;

public class UZoneFloatingView_ViewBinding implements Unbinder {
  private UZoneFloatingView target;

  public UZoneFloatingView_ViewBinding(UZoneFloatingView target) {
    this(target, target);
  }

  public UZoneFloatingView_ViewBinding(UZoneFloatingView target, View source) {
    this.target = target;

    target.mIcon = a_2.e(source, R.id.icon, "field 'mIcon'", RoundedImageView.class);
    target.mClose = a_2.d(source, R.id.close, "field 'mClose'");
    target.mText = a_2.d(source, R.id.text, "field 'mText'");
  }

  @Override
  public void unbind() {
    UZoneFloatingView target = this.target;
    // After the first unbind the binding holds no target, so another call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mClose = null;
    target.mText = null;
  }
}
