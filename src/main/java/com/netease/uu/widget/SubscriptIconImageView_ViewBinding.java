/*
 * Binds the icon image and two indicator images of a SubscriptIconImageView, bottom-right and
 * top-right, from child views by id, and clears all three in unbind.
 */
package com.netease.uu.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class SubscriptIconImageView_ViewBinding implements Unbinder {
  private SubscriptIconImageView target;

  public SubscriptIconImageView_ViewBinding(SubscriptIconImageView target) {
    // Searches the view's own children.
    this(target, target);
  }

  public SubscriptIconImageView_ViewBinding(SubscriptIconImageView target, View source) {
    this.target = target;

    // The source view is searched for each id; the string names the target field and each call
    // passes ImageView.class.
    target.mImageView = a_2.e(source, R.id.riv_icon, "field 'mImageView'", ImageView.class);
    target.mRightBottomIndicator =
        a_2.e(source, R.id.right_bottom_indicator, "field 'mRightBottomIndicator'", ImageView.class);
    target.mRightTopIndicator =
        a_2.e(source, R.id.right_top_indicator, "field 'mRightTopIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubscriptIconImageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mRightBottomIndicator = null;
    target.mRightTopIndicator = null;
  }
}
