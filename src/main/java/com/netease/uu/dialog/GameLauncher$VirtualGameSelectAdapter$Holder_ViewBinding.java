/*
 * Binds the virtual-app select row holder's icon and title by resource id, typed as ImageView and
 * TextView, for the holder's bind() to fill. unbind() keeps both fields as they are.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class GameLauncher$VirtualGameSelectAdapter$Holder_ViewBinding implements Unbinder {
    public GameLauncher$VirtualGameSelectAdapter$Holder_ViewBinding(GameLauncher.VirtualGameSelectAdapter.Holder target, View source) {
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
