/*
 * Connects a leaderboard row holder to its views. The constructor looks up each view by resource
 * id inside the inflated row and stores it in the matching Holder field. Each lookup carries the
 * field name, which the error message uses if the view is missing. LeaderboardListAdapter.Holder
 * reaches this class through ButterKnife.bind in its own constructor, so the fields are set before
 * its first bind call.
 */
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
    // subContainer is looked up as a plain View, because the holder only changes its background.
    target.subContainer = Utils.findRequiredView(source, R.id.sub_container, "field 'subContainer'");
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", SubscriptIconImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.gameNamePrefix = Utils.findRequiredViewAsType(source, R.id.name_prefix, "field 'gameNamePrefix'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", DiscoverGameButton.class);
    target.numIcon = Utils.findRequiredViewAsType(source, R.id.num_icon, "field 'numIcon'", ImageView.class);
    target.numText = Utils.findRequiredViewAsType(source, R.id.num_text, "field 'numText'", TextView.class);
    target.tags = Utils.arrayFilteringNull(new TextView[]{});
  }

  @Override
  public void unbind() {
  }
}
