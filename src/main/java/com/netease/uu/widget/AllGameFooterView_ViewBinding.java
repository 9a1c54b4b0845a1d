/*
 * Binds four child views of an AllGameFooterView, found by resource id in a source view, to its
 * fields, and nulls them again in unbind; unbind works once per binding and throws on a second
 * call.
 */
package com.netease.uu.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class AllGameFooterView_ViewBinding implements Unbinder {
  private AllGameFooterView target;

  public AllGameFooterView_ViewBinding(AllGameFooterView target) {
    // The footer itself serves as the source view, so the lookups search its own children; this
    // compiles only because AllGameFooterView is a View.
    this(target, target);
  }

  public AllGameFooterView_ViewBinding(AllGameFooterView target, View source) {
    this.target = target;

    target.mTitle = a_2.e(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mAddGame = a_2.e(source, R.id.add_game, "field 'mAddGame'", Button.class);
    target.mLoading = a_2.d(source, R.id.loading, "field 'mLoading'");
    target.mFailed = a_2.e(source, R.id.failed, "field 'mFailed'", TextView.class);
  }

  @Override
  public void unbind() {
    AllGameFooterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mAddGame = null;
    target.mLoading = null;
    target.mFailed = null;
  }
}
