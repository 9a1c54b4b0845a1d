package com.netease.uu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.SubscriptIconImageView;

public class LeaderboardListAdapter$Holder_ViewBinding implements Unbinder {
  public LeaderboardListAdapter$Holder_ViewBinding(LeaderboardListAdapter.Holder target,
      View source) {
    target.subContainer = Utils.findRequiredView(source, R.id.sub_container, "field 'subContainer'");
    target.icon = Utils.e(source, R.id.icon, "field 'icon'", SubscriptIconImageView.class);
    target.title = Utils.e(source, R.id.title, "field 'title'", TextView.class);
    target.gameNamePrefix = Utils.e(source, R.id.name_prefix, "field 'gameNamePrefix'", TextView.class);
    target.button = Utils.e(source, R.id.button, "field 'button'", DiscoverGameButton.class);
    target.numIcon = Utils.e(source, R.id.num_icon, "field 'numIcon'", ImageView.class);
    target.numText = Utils.e(source, R.id.num_text, "field 'numText'", TextView.class);
    target.tags = Utils.a(new TextView[]{});
  }

  @Override
  public void unbind() {
  }
}
