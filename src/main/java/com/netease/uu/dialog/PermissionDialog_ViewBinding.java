/*
 * Connects a PermissionDialog's close view, list and two text actions to its fields, and releases
 * them in unbind.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

@SuppressWarnings("unchecked")
public class PermissionDialog_ViewBinding implements Unbinder {
    private PermissionDialog target;

    public PermissionDialog_ViewBinding(PermissionDialog target, View source) {
        this.target = target;

        target.mClose = Utils.findRequiredView(source, R.id.close, "field 'mClose'");
        // The list must be a ListView and the two actions must be TextViews. A different type at
        // these ids makes binding throw.
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
        target.mLaunchGame = Utils.findRequiredViewAsType(source, R.id.launch_game, "field 'mLaunchGame'", TextView.class);
        target.mTutorial = Utils.findRequiredViewAsType(source, R.id.tutorial, "field 'mTutorial'", TextView.class);
    }

    @Override
    public void unbind() {
        PermissionDialog target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClose = null;
        target.mList = null;
        target.mLaunchGame = null;
        target.mTutorial = null;
    }
}
