/*
 * The three display checks compare the config with >=, so each level includes the ones below it: 2
 * both hides the view-all link and disables scoring. getScoreDesc and getScoreDrawable share
 * level() to map a total to a bucket. checkAndOpenEditor chains login, the install check and the
 * caller's open action.
 */
package com.netease.uu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.netease.uu.R;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.model.Game;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.log.scoring.ScoringDownloadGameDialogLog;
import com.netease.uu.model.log.scoring.ScoringUserLoginDialogLog;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.LogManager;
import com.netease.uu.database.AppDatabase;

import java.util.List;

import base.app.core.listener.LoginCallback;
import ei.CoreManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The rules of a game's scores. The server's score display config: 0 shows everything, 1 hides the
 * link to all scores, 2 also closes scoring (no editor), 3 hides scores altogether. The total is
 * out of 10; its words and icon go by fifths (2, 4, 6, 8).
 */
public class ScoreUtils {
    public static final int DISPLAY_ALL = 0;
    public static final int DISPLAY_NO_VIEW_ALL = 1;
    public static final int DISPLAY_DISABLED = 2;
    public static final int DISPLAY_HIDDEN = 3;

    public static boolean isScoringHidden(int config) {
        return config >= DISPLAY_HIDDEN;
    }

    public static boolean isScoringDisabled(int config) {
        return config >= DISPLAY_DISABLED;
    }

    public static boolean isViewAllHidden(int config) {
        return config >= DISPLAY_NO_VIEW_ALL;
    }

    /**
     * A total below 2 gives 0, then each two points add one level up to 4 from 8. A total of 7.5
     * gives 3, and a negative or NaN total gives 0 because every comparison fails.
     */
    private static int level(float totalScore) {
        if (totalScore >= 8) return 4;
        if (totalScore >= 6) return 3;
        if (totalScore >= 4) return 2;
        if (totalScore >= 2) return 1;
        return 0;
    }

    public static String getScoreDesc(Context context, float totalScore) {
        // score_desc must hold at least five entries, indexed by level.
        return context.getResources().getStringArray(R.array.score_desc)[level(totalScore)];
    }

    public static Drawable getScoreDrawable(Context context, float totalScore) {
        // Levels 3 and 4 (totals from 6) get the high icon; lower levels get the low icon.
        return ContextCompat.getDrawable(context, level(totalScore) >= 3 ? R.drawable.ic_score_high : R.drawable.ic_score_low);
    }

    /**
     * Opens the score editor through its gates: a user must be logged in (the login screen opens
     * first and the editor after it), and with requireInstalled the game must be on this device
     * (else an alert offers the game's detail page instead).
     */
    public static void checkAndOpenEditor(Activity activity, String gid, boolean requireInstalled, boolean fromGameDetail,
                                          Function0<Unit> open) {
        // checked holds the install gate and the open action, so the logged-in path and the login
        // callback run the same steps.
        Runnable checked = () -> {
            // isInstalled queries the database synchronously on whatever thread runs checked.
            if (requireInstalled && !isInstalled(gid)) {
                UUAlertDialog dialog = new UUAlertDialog(activity);
                dialog.setMessage(R.string.scoring_install_first);
                dialog.setPositiveButton(R.string.gift_i_know, new ViewClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        // A tap on the positive button only logs the dialog with true.
                        // fromGameDetail picks the "tab" or "all" source label, as in the login
                        // logs.
                        LogManager.getInstance().log(new ScoringDownloadGameDialogLog(gid, true, fromGameDetail ? "tab" : "all"));
                    }
                });
                dialog.show();
                return;
            }
            open.invoke();
        };
        // When a user is already logged in, no login log is written and the gate runs at once.
        if (UserManager.getInstance().getLoginUser() != null) {
            checked.run();
            return;
        }
        UserManager.getInstance().login(activity, new LoginCallback() {
            @Override
            public void onLogin(UserInfo user) {
                LogManager.getInstance().log(new ScoringUserLoginDialogLog(gid, true, fromGameDetail ? "tab" : "all"));
                checked.run();
            }

            @Override
            public void onCancel() {
                // Cancelling login logs false and never runs checked, so the editor stays closed.
                LogManager.getInstance().log(new ScoringUserLoginDialogLog(gid, false, fromGameDetail ? "tab" : "all"));
            }
        });
    }

    private static boolean isInstalled(String gid) {
        // Several local games can share one gid and any installed one counts; an empty list gives
        // false.
        List<Game> games = AppDatabase.getInstance().gameDao().findByGid(gid);
        for (Game game : games) {
            if (CoreManager.getInstance().isInstalled(game)) {
                return true;
            }
        }
        return false;
    }
}
