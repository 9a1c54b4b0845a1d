/*
 * Routes a list row's game actions to other screens and to DownloadHelper, while
 * ButtonClickListener carries the row's state. A list makes one listener per button through any of
 * the three factories, then binds the game and its album or leaderboard id before clicks arrive.
 * On click the listener branches on game.state: state 0 boosts or launches, and any other state
 * reports a download action and opens the detail page. stopDownload writes the reset state through
 * GameStateMatcher.
 */
package com.netease.uu.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.uu.activity.BoostDetailActivity;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.adapter.AllGameAdapter;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.model.Game;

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
     * ("boost_hint_game"): the "boost now?" screen, whose button opens the game's boost.
     */
    public static void showBoostHint(Context context, Game game, int boostFrom, boolean skipUZoneAlert,
                                     boolean ignoreStrongRecommendation) {
        com.netease.uu.activity.BoostHintActivity.start(context, game, boostFrom, skipUZoneAlert, ignoreStrongRecommendation);
    }

    /** Starts or continues the game's download from a list (from: the list's source). */
    public static void startDownload(Context context, int from, Game game, boolean uZoneDownload, boolean upgrade) {
        // Only an Activity context starts anything; any other context makes this call a no-op.
        // resume continues a task the manager still holds, else starts a fresh download.
        if (context instanceof android.app.Activity) {
            DownloadHelper.resume((android.app.Activity) context, from, game, upgrade);
        }
    }

    /** Drops the game's download and its apk; the game is back to installed (upgrade) or not downloaded. */
    public static void stopDownload(Context context, Game game) {
        // Without a download URL there is no task to remove, but the apk file and the state below
        // are still reset.
        if (game.downloadInfo != null && game.downloadInfo.downloadUrl != null) {
            com.netease.ps.downloadmanager.DownloadManager.getInstance(context).removeTask(game.downloadInfo.downloadUrl);
        }
        // The path comes from the gid alone, so whatever file apkFile names is deleted even if no
        // download ran.
        DownloadHelper.apkFile(game).delete();
        // An upgrade download falls back to 0, the installed game it would update; any other
        // download falls back to 1.
        game.state = game.isUpgradeState() ? 0 : 1;
        // Stores the changed game through the same path that DownloadHelper.setState uses.
        com.netease.uu.utils.state.GameStateMatcher.saveGames(java.util.Collections.singletonList(game));
    }

    /** stopDownload under the name the U-Zone list calls. */
    public static void deleteDownload(Context context, Game game) {
        stopDownload(context, game);
    }

    /**
     * All three factories return a new GameButtonClickListener for the source; only the declared
     * return type differs.
     */
    public static ButtonClickListener createButtonClickListener(int source) {
        return new GameButtonClickListener(source);
    }

    public static ButtonClickListener createClickListener(int source) {
        return new GameButtonClickListener(source);
    }

    public static GameButtonClickListener newButtonClickListener(int source) {
        return new GameButtonClickListener(source);
    }

    /**
     * The game and ids are read at click time, so a recycled row must rebind them before its next
     * click.
     */
    public static class ButtonClickListener extends SafeClickListener {
        /**
         * The list's number, passed to onGameAction and sent to the detail page as a string.
         */
        protected final int source;
        protected Game game;
        protected String albumId;
        protected String commentId;
        protected String rankId;
        /**
         * Optional adapter callback, told "boost" or "download" before the click navigates.
         */
        protected AllGameAdapter.OnGameActionListener listener;

        public ButtonClickListener(int source) {
            this.source = source;
        }

        /** Tells which action a click took ("boost", "open", "install" or "download"). */
        public interface OnActionListener {
            void onAction(int buttonId, String action, CharSequence buttonText);
        }

        protected OnActionListener actionListener;
        protected boolean autoDismiss;
        protected boolean fromList;

        /** The button sits in a list row (the U-Zone list). */
        public void setFromList(boolean fromList) {
            this.fromList = fromList;
        }

        public void setGame(Game game) {
            this.game = game;
        }

        public void bindGame(Game game) {
            setGame(game);
        }

        public void setOnActionListener(OnActionListener actionListener) {
            this.actionListener = actionListener;
        }

        /** Set by lists whose row goes away by itself after the action. */
        public void setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
        }

        /**
         * Sends the view's id and, for a TextView, its current text; other views send null text.
         */
        private void tellAction(View v, String action) {
            if (actionListener != null) {
                actionListener.onAction(v.getId(), action, v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText() : null);
            }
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

        @Override
        protected void onViewClick(View v) {
            if (game == null) {
                return;
            }
            Context context = v.getContext();
            // State 0 is an installed game: it is boosted, opened in U-Zone, or launched.
            if (game.state == 0) {
                if (listener != null) {
                    // The adapter hears "boost" even when the game is only opened, while
                    // tellAction below reports "open" for a game that can't be boosted.
                    listener.onGameAction(source, "boost", game.gid);
                }
                tellAction(v, game.boostable ? "boost" : "open");
                if (game.boostable) {
                    context.startActivity(new Intent(context, MainActivity.class).putExtra("boost_game", game));
                } else if (game.isVirtualGame()) {
                    // A U-Zone game opens in U-Zone.
                    getVirtualManager().launchGameInVirtual(context, game.vUserId, game,
                            getVirtualManager().getGamePackageName(game));
                } else {
                    // Keeps the first package in order that has a launch intent; the loop still
                    // runs over later packages but no longer queries them. If none launches, the
                    // click does nothing visible.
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
            // States 6 and 13, a downloaded apk or a downloaded upgrade, are reported as
            // "install"; every other state here counts as "download".
            tellAction(v, game.state == 6 || game.state == 13 ? "install" : "download");
            // A leaderboard id wins over an album id: with rankId set the page gets "rank_id" and
            // that id, else "album_id" with albumId, which may be null.
            String key = rankId != null ? "rank_id" : "album_id";
            String group = rankId != null ? rankId : albumId;
            // Asks the detail page to start the download itself, which happens only for a game in
            // a new or upgrade state.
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
