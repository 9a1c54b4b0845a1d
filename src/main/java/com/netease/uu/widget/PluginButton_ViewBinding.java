/*
 * Sets a PluginButton's title and progress fields from child views found by id, and nulls both in
 * unbind.
 */
package com.netease.uu.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class PluginButton_ViewBinding implements Unbinder {
  private PluginButton target;

  public PluginButton_ViewBinding(PluginButton target) {
    // The button is its own lookup source.
    this(target, target);
  }

  public PluginButton_ViewBinding(PluginButton target, View source) {
    this.target = target;

    target.mTitle = a_2.e(source, R.id.button_title, "field 'mTitle'", ProgressTextView.class);
    target.mProgressView =
        a_2.e(source, R.id.progress, "field 'mProgressView'", DownloadProgressView.class);
  }

  @Override
  public void unbind() {
    PluginButton target = this.target;
    // Only the first unbind finds a target; later calls throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mProgressView = null;
  }
}
