/*
 * Reports whether creating a home-screen shortcut for the game chosen in ShortcutClickListener
 * worked. When the system gives its own shortcut feedback, onComplete shows no snackbar and, if a
 * countdown was asked for, shows the auto-launch countdown straight away. Otherwise it shows a
 * success or failure snackbar, and the ShortcutSnackbarCallback attached to it starts the
 * countdown once the snackbar is dismissed.
 */
package com.netease.uu.activity;

import com.netease.ps.framework.utils.SDK;
import com.netease.uu.R;
import com.netease.uu.widget.UUSnackbar;

import com.netease.uu.event.LogcatManager;

import java.util.List;

class CreateShortcutTask extends LogcatManager {
    final ShortcutClickListener listener;

    CreateShortcutTask(ShortcutClickListener boostDetailShortcutClickListener, List games) {
        super(games);
        this.listener = boostDetailShortcutClickListener;
    }

    @Override
    public void onComplete(boolean success) {
        // Returning here means neither snackbar is shown.
        if (SDK.hasSystemShortcutFeedback()) {
            if (listener.showCountdown) {
                listener.activity.showAutoLaunchCountdown(true, this::resetBoostState);
            }
            return;
        }

        ShortcutSnackbarCallback callback = new ShortcutSnackbarCallback(this);
        if (success) {
            UUSnackbar.makeSuccess(listener.activity.binding.getRoot(),
                    listener.activity.getString(R.string.create_single_shortcut_success, listener.activity.game.name),
                    UUSnackbar.LENGTH_SHORT, null).addCallback(callback).show();
        } else {
            UUSnackbar.makeFailure(listener.activity.binding.getRoot(),
                    listener.activity.getString(R.string.create_shortcut_failed),
                    UUSnackbar.LENGTH_SHORT, null).addCallback(callback).show();
        }
    }

    /**
     * Handed to showAutoLaunchCountdown as its action; it clears the activity's boost-done flag.
     */
    private void resetBoostState() {
        listener.activity.setBoostDone(false);
    }
}
