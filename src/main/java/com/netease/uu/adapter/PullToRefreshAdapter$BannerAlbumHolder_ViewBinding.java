/*
 * Looks up the title text and the rounded banner image by id in a banner row's view and assigns
 * them to the holder's fields.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.ps.share.view.RoundedImageView;

public class PullToRefreshAdapter$BannerAlbumHolder_ViewBinding implements Unbinder {
  public PullToRefreshAdapter$BannerAlbumHolder_ViewBinding(PullToRefreshAdapter.BannerAlbumHolder target,
      View source) {
    // Each lookup is required, so a missing id or a view of another type throws instead of leaving
    // the field null.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_album_type, "field 'mTvTitle'", TextView.class);
    target.mBannerImage = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'mBannerImage'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
  }
}
