/*
 * Connects a VirtualListAdapter.Holder to its row layout. The constructor looks up each child view
 * of the inflated row by resource id and stores it in the matching holder field, so the holder can
 * use those fields as soon as this constructor returns.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.DownloadProgressView;
import com.netease.uu.widget.SubscriptIconImageView;

public class VirtualListAdapter$Holder_ViewBinding implements Unbinder {
    /**
     * Each lookup searches source's view tree. The Required variants throw an
     * IllegalStateException that names the quoted field when an id is absent, and the AsType
     * variants also cast the view to the given class, so a row layout lacking any of these ids
     * fails when the holder is created.
     */
    public VirtualListAdapter$Holder_ViewBinding(final VirtualListAdapter.Holder target, View source) {
        target.actionContainer = Utils.findRequiredView(source, R.id.action_container,
                "field 'actionContainer'");
        target.deleteGame = Utils.findRequiredView(source, R.id.game_delete,
                "field 'deleteGame'");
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
        target.delete = Utils.findRequiredView(source, R.id.delete, "field 'delete'");
        target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'",
                DiscoverGameButton.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'",
                TextView.class);
    }
    /**
     * Keeps no reference to the target, so there is nothing to release here.
     */
    public void unbind() {
    }
}
