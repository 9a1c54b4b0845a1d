package com.netease.uu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.netease.uu.R;

/**
 * Assigns MyGamesActivity's view fields from source by resource ID. mRoot, mAdd and
 * mNetworkFailure stay plain View; the others pass their class.
 */
public class MyGamesActivity_ViewBinding<T extends MyGamesActivity> implements Unbinder {
  protected T target;

  public MyGamesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRoot = b_2.a(source, R.id.root, "field 'mRoot'");
    target.mAdd = b_2.a(source, R.id.add, "field 'mAdd'");
    target.mList = b_2.b(source, R.id.list, "field 'mList'", ListView.class);
    target.mNetworkFailure = b_2.a(source, R.id.network_failure, "field 'mNetworkFailure'");
    target.mAllGames = b_2.b(source, R.id.all_games, "field 'mAllGames'", ImageView.class);
    target.mAboutUs = b_2.b(source, R.id.about_us, "field 'mAboutUs'", ImageView.class);
    target.mEmptyButton = b_2.b(source, R.id.empty_button, "field 'mEmptyButton'", Button.class);
    target.mEmptyLogo = b_2.b(source, R.id.empty_logo, "field 'mEmptyLogo'", ImageView.class);
    target.mBatchUpgrade = b_2.b(source, R.id.batch_upgrade, "field 'mBatchUpgrade'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Must list every field set in the constructor, or that view stays referenced after unbind.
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
