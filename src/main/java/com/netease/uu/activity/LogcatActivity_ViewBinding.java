/*
 * Wires the log text view from the inflated layout into its activity and fails if the view is
 * missing; unbind clears it, and a second unbind throws because the target has been nulled.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class LogcatActivity_ViewBinding<T extends LogcatActivity> implements Unbinder {
  protected T target;

  public LogcatActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mLog = Utils.findRequiredViewAsType(source, R.id.log, "field 'mLog'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLog = null;

    this.target = null;
  }
}
