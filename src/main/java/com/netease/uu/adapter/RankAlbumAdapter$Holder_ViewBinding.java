/*
 * Connects each view of one rank-list row to its RankAlbumAdapter.Holder field by looking up its
 * resource id in the inflated row and casting it to the field's declared type.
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

public class RankAlbumAdapter$Holder_ViewBinding implements Unbinder {
    public RankAlbumAdapter$Holder_ViewBinding(RankAlbumAdapter.Holder holder, View source) {
        // findRequiredViewAsType fails if the id is absent from the row or the view has another
        // type, and the quoted field name goes into that error message, so every id here must
        // exist in the row layout.
        holder.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", SubscriptIconImageView.class);
        holder.mIvRank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'mIvRank'", ImageView.class);
        holder.mTvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mTvRank'", TextView.class);
        holder.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        holder.mGameNamePrefix = Utils.findRequiredViewAsType(source, R.id.name_prefix, "field 'mGameNamePrefix'", TextView.class);
        holder.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", DiscoverGameButton.class);
        // tags gets the non-null entries of an empty TextView array, so Holder.bindLabels always
        // iterates over an array rather than null.
        holder.tags = Utils.arrayFilteringNull(new TextView[]{});
    }

    @Override
    public void unbind() {
    }
}
