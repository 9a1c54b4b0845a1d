/*
 * Backs a game list whose rows show an icon, a name, an accelerated indicator and a state-driven
 * action button, with optional text filtering. The adapter inflates the given layout into Holders.
 * Holder.bind fills a row, and bindButton chooses a click handler from the game's state; each
 * handler fetches the game again from GameManager by gid before it calls the GameActionListener.
 * getFilter hands the matching to a FilterListener and publishes the result through setData.
 * updateGameInGroup refreshes only the buttons of the current rows after a game changes.
 */
package com.netease.uu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.c.a.b.d_2;
import com.netease.ps.framework.core.BaseListAdapter;
import com.netease.ps.framework.core.BaseViewHolder;
import com.netease.ps.framework.view.OnViewClickListener;
import com.netease.uu.R;
import com.netease.uu.callback.GameActionListener;
import com.netease.uu.data.GameManager;
import com.netease.uu.model.Game;
import com.netease.uu.statistics.GameButtonClickEvent;
import com.netease.uu.statistics.GameIconClickEvent;
import com.netease.uu.utils.EventReporter;
import com.netease.uu.utils.GameUtils;
import com.netease.uu.utils.ImageUtils;
import com.netease.uu.utils.PendingStateManager;
import com.netease.uu.utils.UserSettings;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.widget.AllGameButton;

import java.util.List;

public class AllGamesAdapter
        extends BaseListAdapter<Game, AllGamesAdapter.Holder> implements Filterable {
    /**
     * games is assigned only in the constructor, so every filter query starts from this list and
     * not from the previous result.
     */
    private List<Game> games;
    private int placeholderRes;
    /**
     * layoutRes also picks the source name reported on clicks: all_game, hot or search.
     */
    private int layoutRes;
    /**
     * readOnly only skips the first download handler in bindButton; the state switch still
     * installs handlers.
     */
    private boolean readOnly;
    private GameActionListener actionListener;
    private GameFilter filter;
    private FilterListener filterListener;

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public AllGamesAdapter(List<Game> list, int layoutRes, int placeholderRes, boolean readOnly, GameActionListener actionListener) {
        super(list);
        this.games = list;
        this.placeholderRes = placeholderRes;
        this.layoutRes = layoutRes;
        this.readOnly = readOnly;
        this.actionListener = actionListener;
    }


    @Override
    public Holder createHolder(LayoutInflater inflater, ViewGroup vg, int type) {
        View layout = inflater.inflate(this.layoutRes, vg, false);
        return new Holder(layout);
    }


    /**
     * A single GameFilter is created on the first request and reused afterwards.
     */
    @Override
    public Filter getFilter() {
        if (this.filter == null) {
            this.filter = new GameFilter();
        }

        return this.filter;
    }


    /**
     * Walks the current children of vg and rebinds only the button of rows whose Holder gid equals
     * game.gid; icon, title and indicator keep their old values. Children without a Holder tag are
     * skipped.
     */
    public void updateGameInGroup(ViewGroup vg, Game game) {
        int count = vg.getChildCount();

        for (int i = 0; i < count; i++) {
            View v = vg.getChildAt(i);

            if (v != null && v
                    .getTag() != null && v
                    .getTag() instanceof Holder) {
                Holder holder = (Holder)v.getTag();

                if (game.gid.equals(holder.gid)) {
                    holder.bindButton(game);
                }
            }
        }
    }

    /**
     * Receives the full list and the query text and returns the rows to show; a null return counts
     * as zero matches.
     */
    public interface FilterListener {
        List<Game> filter(List<Game> param1List, String param1String);
    }

    private class GameFilter
            extends Filter {
        /**
         * Runs on the Filter's worker thread. Without a FilterListener the query is ignored and
         * the whole list is returned.
         */
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();

            if (AllGamesAdapter.this.filterListener == null) {
                results.values = AllGamesAdapter.this.games;
                results.count = AllGamesAdapter.this.games.size();
            } else {
                List<Game> filtered = AllGamesAdapter.this.filterListener.filter(AllGamesAdapter.this.games, charSequence.toString());
                results.values = filtered;
                // A null result counts as zero, so publishResults invalidates the list and never
                // calls size on null.
                results.count = filtered == null ? 0 : filtered.size();
            }

            return results;
        }


        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // count decides the notification: 3 matches call notifyDataSetChanged, while 0 matches
            // call notifyDataSetInvalidated.
            AllGamesAdapter.this.setData((List<Game>)results.values);

            if (results.count > 0) {
                AllGamesAdapter.this.notifyDataSetChanged();
            } else {
                AllGamesAdapter.this.notifyDataSetInvalidated();
            }
        }


    }


    class Holder
            extends BaseViewHolder<Game> {
        /**
         * gid records which game the row shows, so click handlers and updateGameInGroup look the
         * game up again instead of keeping the Game from the last bind.
         */
        private String gid;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.button)
        AllGameButton button;
        @BindView(R.id.indicator)
        View indicator;

        Holder(View view) {
            super(view);
        }


        @Override
        public void bind(Game game) {
            // The icon URI is built from the placeholder, the corner-radius dimension and the
            // game's icon URL, then passed with this.icon to d_2.a().a.
            this.gid = game.gid;
            d_2.a().a(ImageUtils.getIconUri(this.itemView
                    .getContext(), AllGamesAdapter.this.placeholderRes, R.dimen.game_icon_corner_radius, game.iconUrl), this.icon);

            this.icon.setOnClickListener(new OnViewClickListener() {
                @Override
                protected void onViewClick(View v) {
                    onIconClick();
                }
            });

            // Preview games get alpha 128 on the 0 to 255 scale, about half opacity. The else
            // branch restores 255, because a recycled row may still be dimmed.
            if (game.isPreviewState()) {
                this.icon.setAlpha(128);
            } else {
                this.icon.setAlpha(255);
            }

            this.title.setText(game.name);

            // INVISIBLE rather than GONE keeps the row layout the same size whether or not the gid
            // is in ProxyManage's accelerated set.
            if (ProxyManage.getAcceleratedGids().contains(this.gid)) {
                this.indicator.setVisibility(View.VISIBLE);
            } else {
                this.indicator.setVisibility(View.INVISIBLE);
            }

            bindButton(game);
        }


        /**
         * Reports only when UserSettings allows it; any layout other than the three listed reports
         * nothing.
         */
        void onIconClick() {
            if (UserSettings.shouldReportEvents()) {
                switch (AllGamesAdapter.this.layoutRes) {
                    case R.layout.item_all_game:
                        EventReporter.report(new GameIconClickEvent("all_game", this.gid));
                        break;
                    case R.layout.item_hot_game:
                        EventReporter.report(new GameIconClickEvent("hot", this.gid));
                        break;
                    case R.layout.item_search_game:
                        EventReporter.report(new GameIconClickEvent("search", this.gid));
                        break;
                }

            }
        }


        /**
         * Mirrors onIconClick with a button event. Each handler below calls it after its action,
         * and the 5/11 handler calls it only when the game still exists.
         */
        void onButtonClick() {
            if (UserSettings.shouldReportEvents()) {
                switch (AllGamesAdapter.this.layoutRes) {
                    case R.layout.item_all_game:
                        EventReporter.report(new GameButtonClickEvent("all_game", this.gid));
                        break;
                    case R.layout.item_hot_game:
                        EventReporter.report(new GameButtonClickEvent("hot", this.gid));
                        break;
                    case R.layout.item_search_game:
                        EventReporter.report(new GameButtonClickEvent("search", this.gid));
                        break;
                }
            }
        }

        /**
         * Sets the button's look from game.state and game.progress, then installs the click
         * handler for that state. Handlers fetch the current Game by gid at click time, so a row
         * bound with old data still acts on GameManager's copy. They skip the listener call when
         * that lookup returns null.
         */
        void bindButton(final Game game) {
            // When the adapter is not read-only, the button first shows state 1 with a download
            // handler. setState and the switch below replace both, so this handler stays only when
            // game.state matches no case.
            if (!AllGamesAdapter.this.readOnly) {
                this.button.setState(1);
                this.button.setOnClickListener(new OnViewClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        Game newGame = GameManager.getInstance().getGame(Holder.this.gid);
                        if (AllGamesAdapter.this.actionListener != null && newGame != null) {
                            AllGamesAdapter.this.actionListener.onDownload(newGame);
                        }

                        onButtonClick();
                    }
                });
            }


            this.button.setState(game.state);
            this.button.setProgress(game.progress);

            // States come in pairs that share a handler (3/9, 1/7, 4/10, 5/11, 6/12, 2/8); 0, 13,
            // 14 and 15 each have their own.
            switch (game.state) {
                case 0:
                    this.button.setOnClickListener(new OnViewClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            Game newGame = GameManager.getInstance().getGame(Holder.this.gid);
                            if (AllGamesAdapter.this.actionListener != null && newGame != null) {
                                AllGamesAdapter.this.actionListener.onBoost(newGame);
                            }

                            onButtonClick();
                        }
                    });
                    break;

                // Before onReserve, the stored game moves to state 14 and its gid is registered
                // with PendingStateManager. A later bind in state 14 removes the listener, so
                // repeated taps do nothing.
                case 15:
                    this.button.setOnClickListener(new OnViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            Game newGame = GameManager.getInstance().getGame(Holder.this.gid);
                            if (AllGamesAdapter.this.actionListener != null && newGame != null) {
                                newGame.state = 14;
                                PendingStateManager.getInstance().addPending(Holder.this.gid);
                                AllGamesAdapter.this.actionListener.onReserve(newGame);
                            }

                            onButtonClick();
                        }
                    });
                    break;

                // Same pending step as state 15, but it ends in onUpgrade.
                case 13:
                    this.button.setOnClickListener(new OnViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            Game newGame = GameManager.getInstance().getGame(Holder.this.gid);
                            if (AllGamesAdapter.this.actionListener != null && newGame != null) {
                                newGame.state = 14;
                                PendingStateManager.getInstance().addPending(Holder.this.gid);
                                AllGamesAdapter.this.actionListener.onUpgrade(newGame);
                            }

                            onButtonClick();
                        }
                    });
                    break;

                // State 14 has no handler, so taps do nothing while the game is pending.
                case 14:
                    this.button.setOnClickListener(null);
                    break;

                // Pauses the download and shows state 2 at once, without waiting for a rebind; the
                // button changes even when the lookup fails.
                case 3:
                case 9:
                    this.button.setOnClickListener(new OnViewClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            Game newGame = GameManager.getInstance().getGame(Holder.this.gid);
                            if (newGame != null) {
                                GameUtils.pauseDownload(newGame);
                            }

                            Holder.this.button.setState(2);
                            onButtonClick();
                        }
                    });
                    break;

                case 1:
                case 7:
                    this.button.setOnClickListener(new OnViewClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            Game newGame = GameManager.getInstance().getGame(Holder.this.gid);
                            if (AllGamesAdapter.this.actionListener != null && newGame != null) {
                                AllGamesAdapter.this.actionListener.onDownload(newGame);
                            }

                            onButtonClick();
                        }
                    });
                    break;

                // Also pauses, but leaves the button state to the next bind.
                case 4:
                case 10:
                    this.button.setOnClickListener(new OnViewClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            Game newGame = GameManager.getInstance().getGame(Holder.this.gid);
                            if (newGame != null) {
                                GameUtils.pauseDownload(newGame);
                            }

                            onButtonClick();
                        }
                    });
                    break;

                // Takes no action; the click is reported only when the game still exists.
                case 5:
                case 11:
                    this.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Game newGame = GameManager.getInstance().getGame(Holder.this.gid);
                            if (newGame != null) {
                                onButtonClick();
                            }
                        }
                    });
                    break;

                case 6:
                case 12:
                    this.button.setOnClickListener(new OnViewClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            Game newGame = GameManager.getInstance().getGame(Holder.this.gid);
                            if (AllGamesAdapter.this.actionListener != null && newGame != null) {
                                AllGamesAdapter.this.actionListener.onInstall(newGame);
                            }

                            onButtonClick();
                        }
                    });
                    break;

                // Like 1/7, this pair routes to onDownload.
                case 2:
                case 8:
                    this.button.setOnClickListener(new OnViewClickListener() {
                        @Override
                        protected void onViewClick(View v) {
                            Game newGame = GameManager.getInstance().getGame(Holder.this.gid);
                            if (AllGamesAdapter.this.actionListener != null && newGame != null) {
                                AllGamesAdapter.this.actionListener.onDownload(newGame);
                            }

                            onButtonClick();
                        }
                    });
                    break;
            }
        }
    }
}
