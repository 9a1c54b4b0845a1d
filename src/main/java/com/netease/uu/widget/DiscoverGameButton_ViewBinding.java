/*
 * Assigns a DiscoverGameButton's title, progress view and nested MergeGameButton from child views
 * found by id, then releases all three in unbind.
 */
package com.netease.uu.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.b.a_2;

import com.netease.uu.R;

public class DiscoverGameButton_ViewBinding implements Unbinder {
  private DiscoverGameButton target;

  public DiscoverGameButton_ViewBinding(DiscoverGameButton target) {
    this(target, target);
  }

  public DiscoverGameButton_ViewBinding(DiscoverGameButton target, View source) {
    this.target = target;

    // Each lookup passes the field's class next to its id, and the string names the field being
    // filled.
    target.mTitle = a_2.e(source, R.id.button_title, "field 'mTitle'", ProgressTextView.class);
    target.mProgressView =
        a_2.e(source, R.id.progress, "field 'mProgressView'", DownloadProgressView.class);
    target.mMergeGameButton =
        a_2.e(source, R.id.merge_game, "field 'mMergeGameButton'", MergeGameButton.class);
  }

  @Override
  public void unbind() {
    DiscoverGameButton target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mProgressView = null;
    target.mMergeGameButton = null;
  }
}
