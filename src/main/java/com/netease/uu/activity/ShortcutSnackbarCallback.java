/*
 * Snackbar callback that, however the shortcut result snackbar is dismissed, shows the activity's
 * auto-launch countdown if the click asked for one.
 */
package com.netease.uu.activity;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.netease.uu.widget.UUSnackbar;

class ShortcutSnackbarCallback extends BaseTransientBottomBar.BaseCallback<UUSnackbar> {
    final CreateShortcutTask task;

    ShortcutSnackbarCallback(CreateShortcutTask task) {
        this.task = task;
    }

    @Override
    public void onDismissed(UUSnackbar transientBottomBar, int event) {
        if (task.listener.showCountdown) {
            task.listener.activity.showAutoLaunchCountdown(true, this::resetBoostState);
        }
    }

    /**
     * Action given to the countdown; it clears the activity's boost-done flag.
     */
    private void resetBoostState() {
        task.listener.activity.setBoostDone(false);
    }
}
