/*
 * Helpers that the boost flow calls around a boost: a check on whether usage access must still be
 * asked for, a pass-through that records a successful boost in BoostRecordCache, and a
 * developer-options check for the most recently boosted game. That last check keeps one static
 * flag, so its tip dialog appears at most once per process. Its state log, by contrast, is sent on
 * every call that finds the game.
 */
package com.netease.uu.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.IntentUtils;
import com.netease.uu.R;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.model.BoostAuthName;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.boost.DeveloperOptionStateLog;
import com.netease.uu.model.log.boost.DeveloperOptionTipsDialogLog;
import com.netease.uu.model.response.AccResponse;
import com.netease.uu.vpn.ProxyManage;

import analytics.Analytics;
import pg.BoostRecordCache;

/**
 * Steps around a boost: a permission the boost still lacks, the record of a successful boost,
 * and the developer-options tip for games that suffer from them.
 */
public final class BoostUtils {
    /**
     * Set when the tip dialog is shown and never reset, so it stays true for the rest of the
     * process.
     */
    private static boolean developerTipShown;

    private BoostUtils() {
    }

    /**
     * True when the boost still lacks a permission that the boost screen's permission list (the
     * newer style of the accurate-boost prompt) asks for: usage access for a background boost.
     */
    public static boolean needsPermission(Activity activity, String localId, AccResponse response) {
        // All three conditions must hold: the server asks for a background boost, the permission
        // list uses the newer style, and usage access is missing. A null response gives false.
        return response != null && response.vendingBackgroundBoost
                && !BoostAuthName.ACCURATE_BOOST.useLegacyBoostAuthStyle()
                && !UsageStatsUtils.hasUsageStatsPermission(activity);
    }

    public static void recordSuccess(Game game, AccResponse response) {
        BoostRecordCache.getInstance().recordBoostSuccess(game);
    }

    /**
     * Once per run of the app: when the boosted game asks for it (devOptionsConfig) and developer
     * options are on, suggests turning them off. The options' state is logged either way.
     */
    public static void showSystemSettings(Activity activity) {
        // The game is looked up by the latest boost's local id. With no id or no matching row,
        // nothing is logged or shown.
        String localId = ProxyManage.getLatestAccelerateLocalId();
        Game game = localId == null ? null : AppDatabase.getInstance().gameDao().findByLocalId(localId);
        if (game == null || activity == null || activity.isFinishing()) return;
        // Both settings read as 0 when missing, so an unknown state counts as off.
        boolean enabled = Settings.Global.getInt(activity.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        boolean usb = Settings.Global.getInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
        Analytics.getInstance().log(new DeveloperOptionStateLog(game.gid, enabled, usb));
        // A zero devOptionsConfig means the game gets no tip, even with developer options on.
        if (!enabled || game.devOptionsConfig == 0 || developerTipShown) return;
        // The flag is set before the dialog shows, so later calls never open a second dialog, even
        // when this one is dismissed without a choice.
        developerTipShown = true;
        UUAlertDialog dialog = new UUAlertDialog(activity);
        dialog.setMessage(R.string.developer_option_tips);
        dialog.setPositiveButton(R.string.go_to_settings, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                Analytics.getInstance().log(DeveloperOptionTipsDialogLog.setting(game.gid));
                IntentUtils.startActivity(activity, new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
            }
        });
        dialog.setNegativeButton(R.string.cancel, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                Analytics.getInstance().log(DeveloperOptionTipsDialogLog.cancel(game.gid));
            }
        });
        dialog.show();
        // The show log is sent once show() returns. The button logs come later, from the user's
        // choice.
        Analytics.getInstance().log(DeveloperOptionTipsDialogLog.show(game.gid));
    }
}
