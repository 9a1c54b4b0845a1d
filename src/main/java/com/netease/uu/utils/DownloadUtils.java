/*
 * Reports a game's download progress from two sources. task scans the manager's running tasks for
 * the game's URL, and each query prefers that live task and falls back to the apk file on disk.
 * The Bytes and Size methods return the same values under two names.
 */
package com.netease.uu.utils;

import com.netease.ps.downloadmanager.DownloadManager;
import com.netease.ps.downloadmanager.DownloadTask;
import com.netease.uu.model.Game;

import java.io.File;

/**
 * How much of a game's apk is downloaded: the download service's task for its URL while it has
 * one, else the apk file that DownloadHelper writes.
 */
public class DownloadUtils {

    private static DownloadTask task(Game game) {
        if (game.downloadInfo == null || game.downloadInfo.downloadUrl == null) {
            return null;
        }
        DownloadManager manager = DownloadManager.getInstance(AppContext.getContext());
        // A linear scan on every call: the first task whose url equals the game's URL wins, and no
        // match means no live download.
        for (DownloadTask task : manager.getRunningTasks()) {
            if (task.url.equals(game.downloadInfo.downloadUrl)) {
                return task;
            }
        }
        return null;
    }

    public static long getDownloadedSize(Game game) {
        DownloadTask task = task(game);
        if (task != null) {
            return task.getReceivedBytes();
        }
        File apk = DownloadHelper.apkFile(game);
        // Without a live task the file length counts; no file gives 0.
        return apk.exists() ? apk.length() : 0;
    }

    /** The apk's size, or -1 while it is not known. */
    public static long getTotalSize(Game game) {
        DownloadTask task = task(game);
        if (task != null && task.getTotalBytes() > 0) {
            return task.getTotalBytes();
        }
        // The total is known only from a live task reporting more than zero; the file alone never
        // gives it.
        return -1;
    }

    public static long getDownloadedBytes(Game game) {
        return getDownloadedSize(game);
    }

    public static long getTotalBytes(Game game) {
        return getTotalSize(game);
    }

    /** The game's download step while the service or an apk file holds one, else 0. */
    public static byte getDownloadState(Game game) {
        // The cast keeps only the low byte of the state, which holds every code up to 13.
        return task(game) != null || DownloadHelper.apkFile(game).exists() ? (byte) game.state : 0;
    }

    /** 1 when the download service or the apk folder knows the game's download, else 0. */
    public static byte getDownloadFlag(Game game) {
        return (byte) (task(game) != null || DownloadHelper.apkFile(game).exists() ? 1 : 0);
    }

    public static void pause(Game game) {
        DownloadHelper.pause(AppContext.getContext(), game);
    }
}
