/*
 * A VersionChecker callback bound to one context and one game. Every result is saved to AppPrefs
 * first, whether the check succeeded or not. A failed check only shows a toast. A successful one
 * builds a UUBottomDialog whose positive button and cancel listener both carry the game, and logs
 * a display event for the game's gid when the dialog appears.
 */
package com.netease.uu.virtual;

import android.content.Context;

import com.netease.uu.R;
import com.netease.uu.dialog.UUBottomDialog;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.uzone.UUUpgradeBeforeUZoneInstallDialogLog;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.VersionChecker;
import com.netease.uu.widget.UUToast;

import analytics.Analytics;

/**
 * The answer of the version check before a game goes into U-Zone (common.UZoneUpgrader): the
 * result is kept, then a bottom dialog offers the update (UpdateDialogClick) or lets the
 * user cancel (CancelDialogClick); without an answer from the server, a toast.
 */
public class ScreenShotListener implements VersionChecker.Callback {
    private final Context context;
    private final Game game;

    public ScreenShotListener(Context context, Game game) {
        this.context = context;
        this.game = game;
    }

    @Override
    public void onResult(VersionChecker.Result result) {
        AppPrefs.saveCheckVersionResult(result);
        // Returning here means a failed check shows no dialog and logs no display event.
        if (!result.success) {
            UUToast.display(R.string.param_error_reboot);
            return;
        }
        UUBottomDialog dialog = new UUBottomDialog(context);
        dialog.setTitle(R.string.update_uu_for_uzone_alert_title);
        dialog.setMessage(R.string.update_uu_for_uzone_alert_message);
        dialog.setPositiveButton(R.string.version_update_now, new UpdateDialogClick(game, result));
        dialog.cancelListener = new CancelDialogClick(game);
        // The display event is logged from the show listener, so it is recorded each time the
        // dialog is actually shown rather than when it is built.
        dialog.setOnShowListener(d -> Analytics.instance.log(new UUUpgradeBeforeUZoneInstallDialogLog(game.gid,
                UUUpgradeBeforeUZoneInstallDialogLog.Behaviour.Companion.getDISPLAY())));
        dialog.show();
    }
}
