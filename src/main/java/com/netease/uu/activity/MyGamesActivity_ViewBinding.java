/*
 * Binds nine views of a MyGamesActivity layout to its fields through ButterKnife's Utils lookups
 * and releases them in unbind. findRequiredView fills the fields used as plain views, while
 * findRequiredViewAsType also checks the view against the given class; both receive the field name
 * for their error message. unbind may run only once: it drops the target reference first, then
 * nulls every field it set.
 */
package com.netease.uu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class MyGamesActivity_ViewBinding<T extends MyGamesActivity> implements Unbinder {
  protected T target;

  public MyGamesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mAdd = Utils.findRequiredView(source, R.id.add, "field 'mAdd'");
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mNetworkFailure = Utils.findRequiredView(source, R.id.network_failure, "field 'mNetworkFailure'");
    target.mAllGames = Utils.findRequiredViewAsType(source, R.id.all_games, "field 'mAllGames'", ImageView.class);
    target.mAboutUs = Utils.findRequiredViewAsType(source, R.id.about_us, "field 'mAboutUs'", ImageView.class);
    target.mEmptyButton = Utils.findRequiredViewAsType(source, R.id.empty_button, "field 'mEmptyButton'", Button.class);
    target.mEmptyLogo = Utils.findRequiredViewAsType(source, R.id.empty_logo, "field 'mEmptyLogo'", ImageView.class);
    target.mBatchUpgrade = Utils.findRequiredViewAsType(source, R.id.batch_upgrade, "field 'mBatchUpgrade'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mAdd = null;
    target.mList = null;
    target.mNetworkFailure = null;
    target.mAllGames = null;
    target.mAboutUs = null;
    target.mEmptyButton = null;
    target.mEmptyLogo = null;
    target.mBatchUpgrade = null;
  }
}
