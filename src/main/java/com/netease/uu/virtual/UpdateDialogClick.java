/*
 * Click handler for the update button of the same upgrade dialog. It records an update event for
 * the game's gid, then starts the update with the version check result it was built with.
 */
package com.netease.uu.virtual;

import android.view.View;

import com.netease.uu.event.CheckVersionResult;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.uzone.UUUpgradeBeforeUZoneInstallDialogLog;
import com.netease.uu.utils.VersionChecker;

import com.netease.uu.analytics.logging.event.EventLogger;
import com.netease.ps.framework.view.OnViewClickListener;

class UpdateDialogClick extends OnViewClickListener {

    final Game game;
    final CheckVersionResult result;

    UpdateDialogClick(Game game, CheckVersionResult result) {
        this.game = game;
        this.result = result;
    }

    @Override
    protected void onViewClick(View v) {
        EventLogger.getInstance().log(new UUUpgradeBeforeUZoneInstallDialogLog(game.gid,
                UUUpgradeBeforeUZoneInstallDialogLog.Behaviour.Companion.getUPDATE()));
        // Uses the clicked view's context, so the update starts from whatever screen hosts the
        // dialog.
        VersionChecker.startUpdate(v.getContext(), result);
    }
}
