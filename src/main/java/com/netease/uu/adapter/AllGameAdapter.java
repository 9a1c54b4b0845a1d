/*
 * Shows a list of games in a RecyclerView, diffing submitted lists through a game item callback
 * and inflating either a list or a grid row layout. Each holder binds one game to its icon, texts,
 * badge states and action button, and routes clicks either to click logging or to opening the game
 * detail screen. Outside callers push game state changes and download progress into the adapter,
 * which patches the matching items and refreshes them either through change notifications or by
 * writing straight into visible holders.
 */
package com.netease.uu.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.ps.framework.utils.LogManager;

import com.netease.uu.R;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameState;
import com.netease.uu.model.log.ClickGameIconLog;
import com.netease.uu.utils.GameDiffCallbacks;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.DiscoverHelper;
import com.netease.uu.utils.CountFormatter;
import com.netease.uu.utils.state.GameStateMatcher;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.SubscriptIconImageView;
import common.library.ui.view.listener.SafeClickListener;

public class AllGameAdapter extends ListAdapter<Game, RecyclerView.ViewHolder> {
    /**
     * Receives enter actions from row clicks; it is read live on each container click, but handed
     * to a holder's button listener only when that holder is built.
     */
    private OnGameActionListener listener;
    private boolean listMode;
    /**
     * Numeric origin code passed to listeners; 9, 10 and 11 select the all_game, search and hot
     * click log labels.
     */
    private int source;

    public interface OnGameActionListener {
        void onGameAction(int source, String action, String gid);
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.button)
        DiscoverGameButton button;
        @BindView(R.id.followed_count)
        TextView followedCount;
        @BindView(R.id.name_prefix)
        TextView gameNamePrefix;
        private String gameId;
        @BindView(R.id.icon)
        SubscriptIconImageView icon;
        @BindView(R.id.layout_container)
        View layoutContainer;
        private DiscoverHelper.ButtonClickListener clickListener;
        @BindView(R.id.sub_title)
        TextView subTitle;
        @BindView(R.id.title)
        TextView title;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The button listener takes the adapter's source and listener as they are right now,
            // so calling setSource or setListener later does not reach holders that already exist.
            DiscoverHelper.ButtonClickListener buttonListener = DiscoverHelper.createButtonClickListener(AllGameAdapter.this.source);
            this.clickListener = buttonListener;
            buttonListener.setListener(AllGameAdapter.this.listener);
            this.button.setOnClickListener(this.clickListener);
        }

        @SuppressLint("SwitchIntDef")
        void reportClick() {
            // Logs only when the pref allows it and only for sources 9, 10 and 11; any other
            // source logs nothing. Example: source 10 logs a search click for this row's game id.
            if (AppPrefs.isGameIconClickLogEnabled()) {
                int source = AllGameAdapter.this.source;
                if (source == 9) {
                    LogManager.getInstance().log(new ClickGameIconLog("all_game", this.gameId));
                } else if (source == 10) {
                    LogManager.getInstance().log(new ClickGameIconLog("search", this.gameId));
                } else if (source == 11) {
                    LogManager.getInstance().log(new ClickGameIconLog("hot", this.gameId));
                }
            }
        }

        public void bind(Game game) {
            this.gameId = game.gid;
            this.clickListener.setGame(game);
            // With card style off, or with a layout lacking the container, only the icon is
            // clickable and it just logs; otherwise the whole row opens the game detail screen.
            if (!AppPrefs.isCardStyleEnabled() || this.layoutContainer == null) {
                this.icon.setOnClickListener(new SafeClickListener() {
                    @Override // common.lib.ui.base.view.SafeClickListener
                    protected void onViewClick(View view) {
                        Holder.this.reportClick();
                    }
                });
            } else {
                this.layoutContainer.setBackgroundResource(R.drawable.item_bg_light_with_corner);
                this.layoutContainer.setOnClickListener(new SafeClickListener() {
                    @Override // common.lib.ui.base.view.SafeClickListener
                    protected void onViewClick(View view) {
                        if (AllGameAdapter.this.listener != null) {
                            AllGameAdapter.this.listener.onGameAction(AllGameAdapter.this.source, "enter", Holder.this.gameId);
                        }
                        // The detail screen gets the search label whatever the adapter's source
                        // is.
                        GameDetailActivity.launch(view.getContext(), Holder.this.gameId, null, "search", null);
                    }
                });
            }
            this.icon.display(game.iconUrl);
            // Preview games draw at half opacity, 128 of 255.
            this.icon.setImageAlpha(game.isPreviewState() ? 128 : 255);
            this.title.setText(game.name);
            this.gameNamePrefix.setText(game.prefix);
            // 8 and 0 are View.GONE and View.VISIBLE, so an empty or null prefix hides the label.
            this.gameNamePrefix.setVisibility(TextUtils.isEmpty(game.prefix) ? 8 : 0);
            TextView textView = this.subTitle;
            if (textView != null) {
                textView.setText(game.subname);
            }
            TextView textView2 = this.followedCount;
            if (textView2 != null) {
                textView2.setText(CountFormatter.format(game.followedCount));
            }
            this.icon.setCornerBadge(game.cornerBadge);
            // Only the first matching state is set, in the order boosting, installed, followed;
            // the three flags are all cleared only when none applies.
            if (game.isBoosted) {
                this.icon.setBoosting(true);
            } else if (game.isUpgradeState() || game.state == 0) {
                this.icon.setInstalled(true);
            } else if (game.followed) {
                this.icon.setFollowed(true);
            } else {
                this.icon.setBoosting(false);
                this.icon.setInstalled(false);
                this.icon.setFollowed(false);
            }
            bindButton(game);
        }

        void bindButton(Game game) {
            this.button.setGame(game);
        }
    }

    public AllGameAdapter(int source, boolean listMode) {
        super(GameDiffCallbacks.gameItemCallback());
        this.source = source;
        this.listMode = listMode;
    }

    public int getSource() {
        return this.source;
    }

    public void setListener(OnGameActionListener onGameActionListener) {
        this.listener = onGameActionListener;
    }

    /**
     * Takes effect at once for click logging and row clicks, since those read the field on each
     * click.
     */
    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Stops at the first item the matcher reports as updated and notifies just that position so it
     * rebinds.
     */
    public void updateGameState(String gid, GameState gameState) {
        for (int i = 0; i < getItemCount(); i++) {
            if (GameStateMatcher.updateIfMatches(gid, gameState, getItem(i))) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Holder) holder).bind(getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // listMode is fixed at construction, so every holder of one adapter uses the same row
        // layout.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(this.listMode ? R.layout.item_all_game_list : R.layout.item_all_game_grid, viewGroup, false);
        return new Holder(view);
    }

    /**
     * Writes the progress into every item whose gid matches, so later rebinds show it, then sets
     * it directly on the buttons of holders on screen without any change notification.
     */
    public void updateProgress(RecyclerView recyclerView, String gid, int progress) {
        if (getItemCount() == 0) {
            return;
        }
        for (int i = 0; i < getItemCount(); i++) {
            Game game = getItem(i);
            if (game != null && game.gid.equals(Game.toGid(gid))) {
                game.progress = progress;
            }
        }
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (childViewHolder instanceof Holder) {
                Holder holder = (Holder) childViewHolder;
                // Holders off screen are not children and are skipped; their items already carry
                // the new progress.
                if (holder.gameId.equals(Game.toGid(gid))) {
                    holder.button.setProgress(progress);
                }
            }
        }
    }

    /**
     * Hands the list to ListAdapter, which diffs it against the current list off the main thread
     * before updating rows.
     */
    public void setGames(java.util.List<Game> games) {
        submitList(games);
    }
}
