/*
 * Its download takes a retry flag on top of DownloadHelper's arguments and forwards the first
 * five, with the Activity as the Context.
 */
package com.netease.uu.utils;

import android.app.Activity;

import com.netease.uu.model.Game;

/**
 * DownloadHelper as the alerts (UUActivity's "download again") and the game detail buttons name it.
 */
public class GameDownloadHelper extends DownloadHelper {

    public static void download(Activity activity, int from, Game game, boolean uZoneDownload, boolean upgrade,
                                boolean retry) {
        download(activity, from, game, uZoneDownload, upgrade);
    }
}
