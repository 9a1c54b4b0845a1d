/*
 * Binds the device-app select row holder's icon and title by resource id, typed as ImageView and
 * TextView, so that the holder's bind() can fill them. unbind() leaves both set.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class GameLauncher$GameSelectAdapter$Holder_ViewBinding implements Unbinder {
    public GameLauncher$GameSelectAdapter$Holder_ViewBinding(GameLauncher.GameSelectAdapter.Holder target, View source) {
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
