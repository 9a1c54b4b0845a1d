/*
 * Binds each widget of a boost-list row to its field on the holder. It looks each widget up by its
 * id in the row view and casts it to the field's type. Because the findRequired calls throw when
 * an id is absent, a layout without any one of these widgets fails while the holder is being
 * built, not later during binding.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.BoostItemExtraLayout;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.DownloadProgressView;
import com.netease.uu.widget.SubscriptIconImageView;

public class BoostListAdapter$Holder_ViewBinding implements Unbinder {
    /**
     * Runs once per row view when the holder is built. By the end of it, every field that bindGame
     * reads has been assigned.
     */
    public BoostListAdapter$Holder_ViewBinding(BoostListAdapter.Holder target, View source) {
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'",
                SubscriptIconImageView.class);
        target.gameNamePrefix = Utils.findRequiredViewAsType(source, R.id.name_prefix, "field 'gameNamePrefix'",
                TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'",
                TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'",
                TextView.class);
        target.speed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed'",
                TextView.class);
        target.toggle = Utils.findRequiredViewAsType(source, R.id.toggle, "field 'toggle'",
                DownloadProgressView.class);
        // Uses findRequiredView without a cast because the delete field is a plain View.
        target.delete = Utils.findRequiredView(source, R.id.delete, "field 'delete'");
        target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'",
                DiscoverGameButton.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'",
                TextView.class);
        target.extraLayout = Utils.findRequiredViewAsType(source, R.id.extra, "field 'extraLayout'",
                BoostItemExtraLayout.class);
    }

    @Override
    public void unbind() {

    }
}
