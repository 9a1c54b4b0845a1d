/*
 * Fills the view fields of a PluginListAdapter.Holder from its row layout, one lookup per field,
 * when ButterKnife.bind runs in the Holder constructor. Each lookup uses
 * Utils.findRequiredViewAsType. If a view id is missing from the layout or has the wrong class, it
 * throws an exception that names the field.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.uu.widget.DownloadProgressView;
import com.netease.uu.widget.PluginButton;

public class PluginListAdapter$Holder_ViewBinding implements Unbinder {
    public PluginListAdapter$Holder_ViewBinding(PluginListAdapter.Holder target, View source) {
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
        target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mDesc'", TextView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.toggle, "field 'mProgress'", DownloadProgressView.class);
        target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", PluginButton.class);
        target.mSpeed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'mSpeed'", TextView.class);
    }

    /**
     * Nothing is cleared here, so the Holder keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
