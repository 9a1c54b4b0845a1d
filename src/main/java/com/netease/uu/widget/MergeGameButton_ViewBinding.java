/*
 * Fills three fields of a MergeGameButton from its child views by id and clears them in unbind;
 * mMoreView and mIconView come from lookups without a class argument, unlike the name TextView.
 */
package com.netease.uu.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class MergeGameButton_ViewBinding implements Unbinder {
  private MergeGameButton target;

  public MergeGameButton_ViewBinding(MergeGameButton target) {
    // Passing the button twice makes it both the bound object and the view searched.
    this(target, target);
  }

  public MergeGameButton_ViewBinding(MergeGameButton target, View source) {
    this.target = target;

    target.mMoreView = a_2.d(source, R.id.mg_more, "field 'mMoreView'");
    target.mIconView = a_2.d(source, R.id.mg_icon, "field 'mIconView'");
    target.mGameNameTextView = a_2.e(source, R.id.mg_name, "field 'mGameNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MergeGameButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoreView = null;
    target.mIconView = null;
    target.mGameNameTextView = null;
  }
}
