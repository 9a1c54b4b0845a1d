/*
 * Click handler that starts shortcut creation for the current game of a BoostDetailActivity. It
 * also records whether the auto-launch countdown should follow.
 */
package com.netease.uu.activity;

import android.annotation.SuppressLint;
import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;

import java.util.Collections;

class ShortcutClickListener extends ViewClickListener {
    final BoostDetailActivity activity;
    final boolean showCountdown;

    ShortcutClickListener(BoostDetailActivity activity, boolean showCountdown) {
        this.activity = activity;
        this.showCountdown = showCountdown;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onViewClick(View v) {
        // Passing this listener lets the task reach both the activity and the countdown flag when
        // it completes.
        new CreateShortcutTask(this, Collections.singletonList(activity.game)).start();
    }

}
