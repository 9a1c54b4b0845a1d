package com.netease.uu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.uu.activity.BoostDetailActivity;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.adapter.AllGameAdapter;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.model.Game;
import com.netease.ps.downloadmanager.DownloadManager;

import static com.netease.uu.virtual.VirtualApiUtilsKt.getVirtualManager;

import common.library.ui.view.listener.SafeClickListener;

/**
 * What the game button of a list row does (DiscoverGameButton shows the state): an installed
 * game is boosted (the home screen opens the boost of the game it is handed, "boost_game"), or
 * opened when it cannot be boosted; a game still to be downloaded, updated or installed, or one
 * not yet released, opens its detail page, which holds the download and follow actions (with
 * "direct_download" for a game to download). Each list names its source (a number for logs) and
 * what the row came from (album, comment, leaderboard).
 */
public class DiscoverHelper {

    private DiscoverHelper() {
    }

    /**
     * The hint that the home screen shows for a game that the U-Zone asks to boost
     * ("boost_hint_game"): the game's boost opens. The "boost now?" screen (BoostHintActivity,
     * issue 8) is not built yet.
     */
    public static void showBoostHint(Context context, Game game, int boostFrom, boolean skipUZoneAlert,
                                     boolean ignoreStrongRecommendation) {
        BoostDetailActivity.start(context, game, null, skipUZoneAlert, false, null);
    }

    public static ButtonClickListener createButtonClickListener(int source) {
        return new GameButtonClickListener(source);
    }

    public static ButtonClickListener createClickListener(int source) {
        return new GameButtonClickListener(source);
    }

    public static GameButtonClickListener newButtonClickListener(int source) {
        return new GameButtonClickListener(source);
    }

    public interface OnActionListener {
        void onAction(View buttonView, String action, String extra);
    }

    /** Starts (or resumes) the game's download from a list row; from names the list. */
    public static void startDownload(Context context, int from, Game game, boolean uZoneDownload, boolean upgrade) {
        DownloadHelper.startDownload((Activity) context, from, game, uZoneDownload, upgrade);
    }

    /** Drops the game's download and its apk: back to not downloaded (or its upgrade offered). */
    public static void deleteDownload(Context context, Game game) {
        if (game.downloadInfo != null && game.downloadInfo.downloadUrl != null) {
            DownloadManager.getInstance(context).removeTask(game.downloadInfo.downloadUrl);
        }
        DownloadHelper.apkFile(game).delete();
        game.progress = 0;
        DownloadHelper.setState(game, 1, game.isUpgradeState());
    }

    public static class ButtonClickListener extends SafeClickListener {
        protected final int source;
        protected Game game;
        protected String albumId;
        protected String commentId;
        protected String rankId;
        protected AllGameAdapter.OnGameActionListener listener;
        protected boolean fromList;
        protected OnActionListener actionListener;

        public ButtonClickListener(int source) {
            this.source = source;
        }

        public void setGame(Game game) {
            this.game = game;
        }

        public void setAlbumId(String albumId) {
            this.albumId = albumId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        /**
         * The leaderboard that the row belongs to.
         */
        public void setSource(String rankId) {
            this.rankId = rankId;
        }

        public void setListener(AllGameAdapter.OnGameActionListener listener) {
            this.listener = listener;
        }

        /** The button sits in a list row (a boost list). */
        public void setFromList(boolean fromList) {
            this.fromList = fromList;
        }

        /** Told what each click does: "boost", "open" or "install". */
        public void setOnActionListener(OnActionListener actionListener) {
            this.actionListener = actionListener;
        }

        private void tell(View v, String action) {
            if (actionListener != null) {
                actionListener.onAction(v, action, null);
            }
        }

        @Override
        protected void onViewClick(View v) {
            if (game == null) {
                return;
            }
            Context context = v.getContext();
            if (game.state == 0) {
                if (listener != null) {
                    listener.onGameAction(source, "boost", game.gid);
                }
                tell(v, game.boostable ? "boost" : "open");
                if (game.boostable) {
                    context.startActivity(new Intent(context, MainActivity.class).putExtra("boost_game", game));
                } else if (game.isVirtualGame()) {
                    // A U-Zone game opens in U-Zone.
                    getVirtualManager().launchGameInVirtual(context, game.vUserId, game,
                            getVirtualManager().getGamePackageName(game));
                } else {
                    Intent launch = null;
                    for (String packageName : game.packages) {
                        if (launch == null) {
                            launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
                        }
                    }
                    if (launch != null) {
                        context.startActivity(launch);
                    }
                }
                return;
            }
            if (listener != null) {
                listener.onGameAction(source, "download", game.gid);
            }
            tell(v, "install");
            String key = rankId != null ? "rank_id" : "album_id";
            String group = rankId != null ? rankId : albumId;
            boolean download = game.isNewState() || game.isUpgradeState();
            GameDetailActivity.launch(context, game.gid, key, String.valueOf(source), group, download, null);
        }
    }

    /**
     * The button listener under the name that album lists use.
     */
    public static class GameButtonClickListener extends ButtonClickListener {
        public GameButtonClickListener(int source) {
            super(source);
        }
    }
}
