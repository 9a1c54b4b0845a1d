/*
 * Click handler for the cancel button of the dialog that asks for an upgrade before a game is
 * added to the space. It only records a cancel event, tagged with the game's gid.
 */
package com.netease.uu.virtual;

import android.view.View;

import com.netease.uu.model.Game;
import com.netease.uu.model.log.uzone.UUUpgradeBeforeUZoneInstallDialogLog;

import com.netease.uu.analytics.logging.event.EventLogger;
import com.netease.ps.framework.view.OnViewClickListener;

class CancelDialogClick extends OnViewClickListener {

    final Game game;

    CancelDialogClick(Game game) {
        this.game = game;
    }

    @Override
    protected void onViewClick(View v) {
        EventLogger.getInstance().log(new UUUpgradeBeforeUZoneInstallDialogLog(game.gid,
                UUUpgradeBeforeUZoneInstallDialogLog.Behaviour.Companion.getCANCEL()));
    }
}
