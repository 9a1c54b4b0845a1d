/*
 * Connects the checkbox, icon, title, name prefix and description views of one shortcut row to
 * ShortcutAdapter.ShortcutHolder by resource id, casting each to its field type and failing with
 * the quoted field name if it is missing or mismatched.
 */
package com.netease.uu.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;
import com.netease.ps.share.view.RoundedImageView;

public class ShortcutAdapter$ShortcutHolder_ViewBinding implements Unbinder {
    public ShortcutAdapter$ShortcutHolder_ViewBinding(ShortcutAdapter.ShortcutHolder holder, View source) {
        holder.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", AppCompatCheckBox.class);
        holder.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", RoundedImageView.class);
        holder.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        holder.gameNamePrefix = Utils.findRequiredViewAsType(source, R.id.name_prefix, "field 'gameNamePrefix'", TextView.class);
        holder.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
