/*
 * Assigns the gift row holder's icon ImageView and its title, description, receive-button and
 * remainder TextViews, each found by id in the row view. A view missing from the layout makes the
 * lookup fail, and unbind does nothing, so the fields keep their views.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class GiftListAdapter$Holder_ViewBinding implements Unbinder {
  public GiftListAdapter$Holder_ViewBinding(GiftListAdapter.Holder target, View source) {
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mReceive = Utils.findRequiredViewAsType(source, R.id.receive, "field 'mReceive'", TextView.class);
    target.mRemainder = Utils.findRequiredViewAsType(source, R.id.remainder, "field 'mRemainder'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
