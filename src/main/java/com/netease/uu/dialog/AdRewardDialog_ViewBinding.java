/*
 * Fills AdRewardDialog's four view fields from the dialog's root view by resource id. The content
 * field is looked up with its TextView class and the other three as plain views; unbind() leaves
 * all four set.
 */
package com.netease.uu.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class AdRewardDialog_ViewBinding implements Unbinder {
    public AdRewardDialog_ViewBinding(AdRewardDialog target, View source) {
        target.mClose = Utils.d(source, R.id.close, "field 'mClose'");
        target.mContent = Utils.e(source, R.id.content, "field 'mContent'", TextView.class);
        target.mWatchVideo = Utils.d(source, R.id.watch_video, "field 'mWatchVideo'");
        target.mGoVip = Utils.d(source, R.id.go_vip, "field 'mGoVip'");
    }

    @Override
    public void unbind() {
    }
}
