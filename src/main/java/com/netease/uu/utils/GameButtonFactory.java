/*
 * create returns a GameButtonHelper bound to one screen, and the screen sets the game before
 * clicks arrive. onViewClick switches on game.state and routes to boostOrOpen, DownloadHelper's
 * resume or pause, the installer, or startDownload. startDownload first lets the game try its
 * channel store and downloads only when no store opened, and download stops when the game's
 * download limit check is hit.
 */
package com.netease.uu.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.ps.framework.utils.ContextUtils;
import com.netease.uu.R;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.model.Game;
import com.netease.uu.widget.UUToast;

import base.app.framework.ui.listener.SingleClickListener;

/**
 * The click of a game's download/boost button (DiscoverGameButton shows the state), by the game's
 * state: an installed game is boosted (the home screen's boost of the game it is handed) or, when
 * it can't be, opened; one to download or update is downloaded; a download pauses and a paused one
 * goes on; a downloaded apk goes to the installer. Downloads keep the channel rule (a channel
 * game installs from its store), and a device that can't take the apk is told so.
 */
public class GameButtonFactory {

    /** source: the screen's number in the download logs; page: its name. */
    public static GameButtonHelper create(int source, String page) {
        return new GameButtonHelper(source, page);
    }

    public static class GameButtonHelper extends SingleClickListener {
        private final int source;
        private final String page;
        private Game game;
        private String from;
        private String groupId;

        GameButtonHelper(int source, String page) {
            this.source = source;
            this.page = page;
        }

        public void setGame(Game game) {
            this.game = game;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        @Override
        protected void onViewClick(View v) {
            if (game == null) {
                return;
            }
            // Needs an Activity behind the view's context; without one the click is dropped.
            Activity activity = ContextUtils.findActivity(v.getContext());
            if (activity == null) {
                return;
            }
            switch (game.state) {
                // Each case pairs a state with its upgrade twin 7 higher: 1/8 not downloaded, 2/9
                // paused, 3/10 waiting, 4/11 downloading, 6/13 downloaded.
                case 0:
                    boostOrOpen(activity);
                    break;
                case 1:
                case 8:
                    startDownload(v);
                    break;
                case 2:
                case 9:
                    DownloadHelper.resume(activity, source, game, game.isUpgradeState());
                    break;
                case 3:
                case 4:
                case 10:
                case 11:
                    DownloadHelper.pause(activity, game);
                    break;
                case 6:
                case 13:
                    // If install returns false, the game is downloaded again.
                    if (!ApkInstaller.install(activity, game)) {
                        startDownload(v);
                    }
                    break;
                // Any state not listed ignores the click.
                default:
                    break;
            }
        }

        /** Downloads the game (or its update), within the channel rules. */
        public void startDownload(View button) {
            Activity activity = ContextUtils.findActivity(button.getContext());
            if (game == null || activity == null) {
                return;
            }
            // Returns whether the game is a channel game; for one, the callback later downloads
            // only if the store did not open.
            boolean channelGame = game.checkAndOpenChannelStore(activity, opened -> {
                if (!opened) {
                    download(activity);
                }
            });
            // A non-channel game downloads at once here, not through the callback.
            if (!channelGame) {
                download(activity);
            }
        }

        private void download(Activity activity) {
            // When the limit check is true, a toast explains it and no download starts.
            if (game.checkDownloadLimit()) {
                UUToast.display(R.string.download_limit_tips);
                return;
            }
            // uZoneDownload is always false from here; isUpgradeState decides whether setState
            // adds 7.
            DownloadHelper.startDownload(activity, source, game, false, game.isUpgradeState());
        }

        private void boostOrOpen(Activity activity) {
            if (game.boostable) {
                // Unlike DiscoverHelper, the boost intent also carries the page name under "from".
                activity.startActivity(new Intent(activity, MainActivity.class).putExtra("boost_game", game)
                        .putExtra("from", page));
                return;
            }
            // Launches the first package that has a launch intent; a null list or no launchable
            // package leaves the click without effect.
            if (game.packages != null) {
                for (String packageName : game.packages) {
                    Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (launch != null) {
                        activity.startActivity(launch);
                        return;
                    }
                }
            }
        }
    }
}
