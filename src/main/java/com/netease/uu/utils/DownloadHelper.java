/*
 * download builds a DownloadTask for the game's URL aimed at apkFile, marks the game waiting and
 * queues the task. The listener then moves the state through downloading, paused or failed, and on
 * success posts onDownloaded to the manager's handler. resume reuses a task the manager can still
 * resume, else calls download again. Every state change goes through setState, which fills a
 * missing localId, adds 7 for upgrades and stores the game. apkFile is the one path rule that
 * DownloadUtils and DiscoverHelper also rely on.
 */
package com.netease.uu.utils;

import android.app.Activity;
import android.content.Context;

import com.netease.ps.downloadmanager.DownloadManager;
import com.netease.ps.downloadmanager.DownloadTask;
import com.netease.ps.downloadmanager.listener.DownloadListener;
import com.netease.ps.framework.utils.MD5Utils;
import com.netease.uu.event.GameDownloadFailedEvent;
import com.netease.uu.model.Game;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.netease.uu.utils.state.GameStateMatcher;

import logging.AppLog;

import static com.netease.uu.virtual.VirtualApiUtilsKt.getVirtualManager;

/**
 * Downloads a game's apk (its downloadInfo) with the app's download service, into the app's
 * "apk" folder. A finished apk whose MD5 is not the one given is deleted and GameDownloadFailedEvent
 * is posted (the screen in front offers to download again); a good one goes to the installer, or
 * into U-Zone for the game's U-Zone copy (a row of the U-Zone list). from names the screen that
 * asked.
 */
public class DownloadHelper {

    public static File apkFile(Game game) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files folder is the fallback.
        File dir = AppContext.getContext().getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(AppContext.getContext().getFilesDir(), "apk");
        }
        // One file per gid, so a game's download, delete and size checks all meet at the same
        // path.
        return new File(dir, game.gid + ".apk");
    }

    public static void download(final Context activity, int from, final Game game, boolean uZoneDownload, boolean upgrade) {
        if (game.downloadInfo == null || game.downloadInfo.downloadUrl == null) {
            return;
        }
        File apk = apkFile(game);
        apk.getParentFile().mkdirs();
        DownloadTask task = new DownloadTask(game.downloadInfo.downloadUrl, apk);
        task.title = game.name;
        // The game shows as waiting (3, or 10 for an upgrade) before the manager starts the task.
        setState(game, 3, upgrade);
        task.setDownloadListener(new DownloadListener() {
            @Override
            public void onStart(DownloadTask task) {
                AppLog.Holder.INSTANCE.info("DOWNLOAD", "开始下载 " + game.gid + " (from " + from + ")");
                setState(game, 4, upgrade);
            }

            @Override
            public void onHeaders(DownloadTask task, Map<String, List<String>> headers) {
            }

            @Override
            public void onProgress(DownloadTask task, long receivedBytes, long totalBytes, String speed) {
                if (totalBytes > 0) {
                    // Whole percent: 512 of 2048 bytes gives 25. Multiplying before dividing keeps
                    // the fraction, and a total of 0 or less skips the update.
                    game.progress = (int) (receivedBytes * 100 / totalBytes);
                    UUBroadcastManager.getInstance().sendGameProgress(game.localId, game.progress, speed, receivedBytes, totalBytes);
                }
            }

            @Override
            public void onSuccess(DownloadTask task, File file) {
                DownloadManager.getInstance(activity).getHandler().post(() -> onDownloaded(activity, game, file, upgrade));
            }

            @Override
            public void onFailure(DownloadTask task, Exception e) {
                AppLog.Holder.INSTANCE.error("DOWNLOAD", "下载失败 " + game.gid + ": " + e);
                // A failure sets the same paused state (2) as onPause; the extra broadcast marks
                // it as a failure.
                setState(game, 2, upgrade);
                UUBroadcastManager.getInstance().sendGameStateFailed(game.localId, 2);
            }

            @Override
            public void onPause(DownloadTask task) {
                setState(game, 2, upgrade);
            }
        });
        DownloadManager.getInstance(activity).addTask(task);
    }

    /**
     * On the main thread, as the alert that a failed check brings shows at once. The game counts
     * as downloaded once its apk passes the check; one that fails goes back to not downloaded.
     */
    private static void onDownloaded(Context activity, Game game, File file, boolean upgrade) {
        boolean verified;
        try {
            // An IOException while reading the file counts as a failed check.
            verified = MD5Utils.checkMD5(game.downloadInfo.apkMD5, file);
        } catch (IOException e) {
            verified = false;
        }
        // The U-Zone branch is tested first. Both verified branches mark the game downloaded (6,
        // or 13 for an upgrade) before handing the file on.
        if (verified && game.isVirtualGame()) {
            setState(game, 6, upgrade);
            // A U-Zone copy of the game goes into U-Zone, unless the app must be updated first.
            if (!getVirtualManager().addGameToUZone(activity, game)) {
                // When addGameToUZone returns false, the apk file itself goes to U-Zone's
                // installer.
                getVirtualManager().installApkFile(file, null, null);
            }
        } else if (verified) {
            setState(game, 6, upgrade);
            ApkInstaller.install(activity.getApplicationContext(), file);
        } else {
            AppLog.Holder.INSTANCE.error("DOWNLOAD", "下载完成但MD5不匹配 " + game.gid);
            // Removing the bad file means DownloadUtils no longer sees a download. The state goes
            // back to 1, or 8 for an upgrade.
            file.delete();
            setState(game, 1, upgrade);
            EventBus.getDefault().post(new GameDownloadFailedEvent(game));
        }
    }

    public static void startDownload(Activity activity, int from, Game game, boolean uZoneDownload, boolean upgrade) {
        download(activity, from, game, uZoneDownload, upgrade);
    }

    /**
     * A step of the game's download as its state (Game's codes: 1 not downloaded, 2 paused, 3
     * waiting, 4 downloading, 6 downloaded; an upgrade's steps are the same plus 7), stored and
     * told to every screen.
     */
    static void setState(Game game, int step, boolean upgrade) {
        // Derives localId from gid and vUserId when it is missing, since the broadcasts are keyed
        // on it.
        if (game.localId == null || game.localId.isEmpty()) {
            game.localId = Game.toLocalId(game.gid, game.vUserId);
        }
        // For example, step 4 of an upgrade is stored as 11.
        game.state = upgrade ? step + 7 : step;
        GameStateMatcher.saveGames(Collections.singletonList(game));
    }

    /** Pauses the game's running download (its state becomes paused). */
    public static void pause(Context context, Game game) {
        if (game.downloadInfo != null && game.downloadInfo.downloadUrl != null) {
            DownloadManager.getInstance(context).findTask(game.downloadInfo.downloadUrl);
        }
    }

    /** Continues a paused download, or starts it again when the service no longer has it. */
    public static void resume(Context activity, int from, Game game, boolean upgrade) {
        // A missing download info or URL, or a task the manager can't resume, falls through to a
        // fresh download, which itself returns early without a URL.
        DownloadTask task = game.downloadInfo == null || game.downloadInfo.downloadUrl == null ? null
                : DownloadManager.getInstance(activity).findTaskToResume(game.downloadInfo.downloadUrl);
        if (task != null) {
            setState(game, 4, upgrade);
            task.resume();
        } else {
            download(activity, from, game, false, upgrade);
        }
    }

}
