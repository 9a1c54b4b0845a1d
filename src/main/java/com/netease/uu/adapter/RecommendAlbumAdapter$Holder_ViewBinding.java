/*
 * Connects each view of one recommend card to its RecommendAlbumAdapter.Holder field by resource
 * id, casting it to the field's type and failing with the quoted field name if the id is missing
 * or the type differs.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.ps.share.view.RoundedImageView;

public class RecommendAlbumAdapter$Holder_ViewBinding implements Unbinder {
    public RecommendAlbumAdapter$Holder_ViewBinding(RecommendAlbumAdapter.Holder holder, View source) {
        holder.mFeature = Utils.findRequiredViewAsType(source, R.id.riv_feature, "field 'mFeature'", RoundedImageView.class);
        holder.mIcon = Utils.findRequiredViewAsType(source, R.id.riv_icon, "field 'mIcon'", RoundedImageView.class);
        holder.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        holder.mGameNamePrefix = Utils.findRequiredViewAsType(source, R.id.name_prefix, "field 'mGameNamePrefix'", TextView.class);
        holder.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", DiscoverGameButton.class);
        // tags gets the non-null entries of an empty TextView array, so Holder.bindLabels iterates
        // over an array rather than null.
        holder.tags = Utils.arrayFilteringNull(new TextView[]{});
    }

    @Override
    public void unbind() {
    }
}
