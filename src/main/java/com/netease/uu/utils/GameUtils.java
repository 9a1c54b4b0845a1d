/*
 * Gives the my-games list its download actions on a Game, each a thin step over DownloadHelper,
 * DownloadManager and ApkInstaller. Starting and resuming go through DownloadHelper.resume tagged
 * FROM_MY_GAMES, and pausing goes through DownloadHelper.pause. Cancelling removes the
 * DownloadManager task by the game's URL, then deletes DownloadHelper's apk file and resets the
 * state. Progress is read from that same apk file, and getDownloadStatus asks the download
 * service's waiting, running and finished lists in turn.
 */
package com.netease.uu.utils;

import android.app.Activity;

import com.netease.ps.downloadmanager.DownloadManager;
import com.netease.ps.downloadmanager.DownloadTask;
import com.netease.uu.model.Game;

import java.util.List;

/**
 * The my-games list's download actions on a game, over DownloadHelper and the app's download
 * service (DownloadManager). A download that the list starts is logged as from FROM_MY_GAMES.
 */
public class GameUtils {
    /**
     * Package-private, so only classes in this package can pass the same tag.
     */
    static final int FROM_MY_GAMES = 1;

    /** Hands the downloaded apk to the installer; false when the file is not there. */
    public static boolean install(Activity activity, Game game) {
        return ApkInstaller.install(activity, game);
    }

    /**
     * Downloads the game, or its update (an upgrade state), going on from where a paused download
     * stopped; false when the game has nothing to download.
     */
    public static boolean download(Game game) {
        // A game without downloadInfo or without a URL has nothing to fetch, so DownloadHelper is
        // never called and the caller gets false.
        if (game.downloadInfo == null || game.downloadInfo.downloadUrl == null) {
            return false;
        }
        // game.isUpgradeState() is passed through, so DownloadHelper gets the same upgrade flag
        // that cancelDownload later resets the state with.
        DownloadHelper.resume(AppContext.getContext(), FROM_MY_GAMES, game, game.isUpgradeState());
        return true;
    }

    /** Downloads each game; true when at least one started. */
    public static boolean batchDownload(List<Game> games) {
        boolean started = false;
        for (Game game : games) {
            // |= does not short-circuit, so every game gets its download call even after one has
            // started; an empty list gives false.
            started |= download(game);
        }
        return started;
    }

    public static void pauseDownload(Game game) {
        DownloadHelper.pause(AppContext.getContext(), game);
    }

    /**
     * Stops the game's download and deletes what it fetched: a new game goes back to not
     * downloaded (and so leaves the list), an update back to an update to fetch.
     */
    public static void cancelDownload(Game game) {
        // Only a game with a URL can have a download-service task, since tasks are keyed by that
        // URL; the file delete and state reset still run without one.
        if (game.downloadInfo != null && game.downloadInfo.downloadUrl != null) {
            DownloadManager.getInstance(AppContext.getContext()).removeTask(game.downloadInfo.downloadUrl);
        }
        // The result of delete is ignored, so cancelling a game with nothing fetched still goes on
        // to reset its state.
        DownloadHelper.apkFile(game).delete();
        DownloadHelper.setState(game, 1, game.isUpgradeState());
    }

    /** Bytes of the game's apk fetched so far. */
    public static long getDownloadedSize(Game game) {
        // File.length gives 0 for a file that does not exist, so a game never downloaded reads as
        // 0 bytes.
        return DownloadHelper.apkFile(game).length();
    }

    /**
     * What the download service has of url: 0 nothing, 1 waiting, 2 paused, 3 downloading, 4
     * finished.
     */
    public static byte getDownloadStatus(String url) {
        DownloadManager manager = DownloadManager.getInstance(AppContext.getContext());
        // The lists are checked in a fixed order (waiting, running, finished) and the first hit
        // wins, so a URL in several lists reports the earliest of them.
        if (DownloadManager.find(manager.getWaitingTasks(), url) != null) {
            return 1;
        }
        DownloadTask running = DownloadManager.find(manager.getRunningTasks(), url);
        if (running != null) {
            // A task in the running list gives 3 while isDownloading() is true and 2 otherwise.
            return running.isDownloading() ? (byte) 3 : (byte) 2;
        }
        // A URL that the service has no task for gives 0.
        return DownloadManager.find(manager.getFinishedTasks(), url) != null ? (byte) 4 : (byte) 0;
    }
}
