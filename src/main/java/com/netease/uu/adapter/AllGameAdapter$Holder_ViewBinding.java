/*
 * Binds the views of one all-games list or grid row into the adapter's holder fields, mixing
 * required, optional and unchecked lookups.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.SubscriptIconImageView;

public class AllGameAdapter$Holder_ViewBinding implements Unbinder {
    public AllGameAdapter$Holder_ViewBinding(AllGameAdapter.Holder holder, View view) {
        // Plain findViewById, so the field is null when the inflated layout has no
        // layout_container; the holder's bind method checks for that.
        holder.layoutContainer = view.findViewById(R.id.layout_container);
        holder.icon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'icon'", SubscriptIconImageView.class);
        holder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        holder.gameNamePrefix = Utils.findRequiredViewAsType(view, R.id.name_prefix, "field 'gameNamePrefix'", TextView.class);
        // Optional lookup: the sub title and the followed count stay null when absent, and bind
        // skips them then.
        holder.subTitle = Utils.findOptionalViewAsType(view, R.id.sub_title, "field 'subTitle'", TextView.class);
        holder.button = Utils.findRequiredViewAsType(view, R.id.button, "field 'button'", DiscoverGameButton.class);
        holder.followedCount = Utils.findOptionalViewAsType(view, R.id.followed_count, "field 'followedCount'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
