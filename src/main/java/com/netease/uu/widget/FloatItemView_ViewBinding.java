/*
 * Connects five child views of a FloatItemView (two TextViews, a RoundedImageView icon, a TextView
 * button and an ImageView close view) to its fields by resource id, and unbind nulls all five so
 * the binding no longer reaches the view.
 */
package com.netease.uu.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class FloatItemView_ViewBinding implements Unbinder {
  private FloatItemView target;

  public FloatItemView_ViewBinding(FloatItemView target) {
    this(target, target);
  }

  public FloatItemView_ViewBinding(FloatItemView target, View source) {
    this.target = target;

    target.mContentTextView = a_2.e(source, R.id.name, "field 'mContentTextView'", TextView.class);
    target.mSubContentTextView =
        a_2.e(source, R.id.sub_name, "field 'mSubContentTextView'", TextView.class);
    target.mIconView = a_2.e(source, R.id.icon, "field 'mIconView'", RoundedImageView.class);
    target.mButton = a_2.e(source, R.id.button, "field 'mButton'", TextView.class);
    target.mClose = a_2.e(source, R.id.close_tips, "field 'mClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    FloatItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields, so calling unbind twice throws rather
    // than repeating the clear.
    this.target = null;

    target.mContentTextView = null;
    target.mSubContentTextView = null;
    target.mIconView = null;
    target.mButton = null;
    target.mClose = null;
  }
}
