/*
 * Static helpers that start a boosted game. showGameDialog launches the game at most once while
 * shownThisSession is false. showSwitchedGameDialog builds an alert telling which area game the
 * merge game now maps to, with an optional launch button.
 */
package com.netease.uu.dialog;

import android.app.Activity;
import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.R;
import com.netease.uu.model.Game;

/**
 * The dialogs that hand a boosted game over to the player: starting the game (once per boost
 * screen), and telling that the merge game now points at another area.
 */
public final class GameDialogs {
    /** Set once the game was offered on the current boost screen; the screen clears it. */
    public static boolean shownThisSession = false;

    private GameDialogs() {
    }

    /** Starts the game (its one package, a picker, or its deep link), once per boost screen. */
    public static void showGameDialog(Activity activity, Game game) {
        // A null or finishing activity returns before the flag is set, so a later call on a live
        // screen can still launch the game.
        if (shownThisSession || activity == null || activity.isFinishing()) {
            return;
        }
        // Set before launching, so a second call during the launch is already refused.
        shownThisSession = true;
        GameLauncher.launchGameWithOptions(activity, game, true, true);
    }

    /**
     * The merge game switched to area game; with launchable the dialog offers to start it, and
     * with cancelable the user may dismiss it by Back.
     */
    public static void showSwitchedGameDialog(Activity activity, Game game, boolean launchable, boolean cancelable) {
        UUAlertDialog dialog = new UUAlertDialog(activity);
        // asSubName is preferred; name is used only when it is null.
        dialog.setMessageText(activity.getString(R.string.switched_game_hint, game.asSubName != null ? game.asSubName : game.name));
        dialog.setCancelable(cancelable);
        // Without launchable, only the cancel button is added.
        if (launchable) {
            dialog.setPositiveButton(R.string.launch_game, new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    GameLauncher.launchGame(activity, game);
                }
            });
        }
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }
}
