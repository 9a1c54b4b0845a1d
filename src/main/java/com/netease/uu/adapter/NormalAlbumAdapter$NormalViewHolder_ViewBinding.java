/*
 * Assigns the icon, name and name-prefix views of an album row to
 * NormalAlbumAdapter.NormalViewHolder by resource id. This runs when the holder's constructor
 * calls ButterKnife.bind, and each lookup carries the field name for its error message.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.SubscriptIconImageView;

public class NormalAlbumAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  public NormalAlbumAdapter$NormalViewHolder_ViewBinding(NormalAlbumAdapter.NormalViewHolder target,
      View source) {
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", SubscriptIconImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTvName'", TextView.class);
    target.mTvGameNamePrefix = Utils.findRequiredViewAsType(source, R.id.name_prefix, "field 'mTvGameNamePrefix'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
