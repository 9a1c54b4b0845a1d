/*
 * Shows up to nine games from a rank album's first sub-album as numbered rows in a RecyclerView,
 * through a ListAdapter that diffs GameBrief lists. The owner calls updateBriefs to submit a list,
 * and calls updateProgress and updateState with a game id to refresh one game's progress or state
 * without resubmitting. Each Holder binds the icon and its badge, a rank marker, the name, prefix
 * and labels, and points the action button at the bound game through a DiscoverHelper listener. A
 * row click logs the adapter's source and opens GameDetailActivity, so setSource should be called
 * before rows can be clicked.
 */
package com.netease.uu.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.netease.ps.framework.utils.LogManager;
import common.library.ui.view.listener.SafeClickListener;

import com.netease.uu.R;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameBrief;
import com.netease.uu.model.GameState;
import com.netease.uu.model.Label;
import com.netease.uu.model.album.RankAlbum;
import com.netease.uu.model.log.discover.ClickRankSubAlbumGameLog;
import com.netease.uu.model.response.SubAlbum;
import com.netease.uu.utils.DiscoverHelper;
import com.netease.uu.utils.LabelStyler;
import com.netease.uu.utils.state.GameStateMatcher;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.SubscriptIconImageView;

import java.util.List;

public class RankAlbumAdapter extends ListAdapter<GameBrief, RankAlbumAdapter.Holder> {

    /**
     * Read at click time by each row's log entry; stays null until setSource is called.
     */
    private String source;

    RankAlbumAdapter() {
        // Rows count as the same item when their game ids match, and as unchanged when the
        // GameBrief objects are equal, so a reorder of the same games is reported as moves.
        super(new DiffUtil.ItemCallback<GameBrief>() {
            @Override
            public boolean areContentsTheSame(GameBrief oldItem, GameBrief newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(GameBrief oldItem, GameBrief newItem) {
                return oldItem.game.gid.equals(newItem.game.gid);
            }
        });
        // Every row shows its position as a rank, so a move, insert or remove also changes the
        // rank of rows that DiffUtil reports as untouched; a full rebind here redraws all rank
        // markers. Content-only changes are not widened this way.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBindViewHolder(RankAlbumAdapter.Holder holder, int position) {
        // The adapter position is passed on because bindRank derives the displayed rank from it.
        holder.bind(getItem(position), position);
    }

    @Override
    public RankAlbumAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_rank, parent, false);
        return new Holder(v);
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Only the first sub-album is shown, cut to at most nine entries: with 12 briefs subList(0, 9)
     * submits items 0 to 8, with 4 all four are submitted. No sub-albums submits null, which
     * empties the adapter.
     */
    void updateBriefs(RankAlbum rankAlbum) {
        if (!rankAlbum.subAlbums.isEmpty()) {
            SubAlbum subAlbum = rankAlbum.subAlbums.get(0);
            int gamesNumber = subAlbum.briefList.size();
            submitList(subAlbum.briefList.subList(0, Math.min(gamesNumber, 9)));
        } else {
            submitList(null);
        }
    }

    /**
     * Stores the progress on the matching game in the current list so a later bind shows it, then
     * sets it on the visible rows directly, so their buttons change without a rebind of the row.
     */
    void updateProgress(RecyclerView recyclerView, String gid, int progress) {
        for (int i = 0; i < getItemCount(); i++) {
            GameBrief brief = getItem(i);
            // The incoming id is normalised with Game.toGid before comparison, and only the first
            // matching item is updated.
            if (brief.game.gid.equals(Game.toGid(gid))) {
                brief.game.progress = progress;
                break;
            }
        }

        // Only attached children are visited; rows out of view take the stored value from the
        // model when they are bound again.
        int visibleCount = recyclerView.getChildCount();
        for (int i = 0; i < visibleCount; i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof Holder) {
                ((Holder) holder).updateProgress(gid, progress);
            }
        }
    }

    /**
     * Rebinds only the first item whose game GameStateMatcher accepts for this gid and state; bind
     * then recomputes the badge and button from that game.
     */
    void updateState(String gid, GameState state) {
        for (int i = 0; i < getItemCount(); i++) {
            GameBrief brief = getItem(i);
            if (GameStateMatcher.matches(gid, state, brief.game)) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Inner rather than static, so the row click handler can read RankAlbumAdapter.this.source.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private View rootView;

        @BindView(R.id.icon)
        SubscriptIconImageView mIcon;
        @BindView(R.id.button)
        DiscoverGameButton mButton;
        @BindView(R.id.iv_rank)
        ImageView mIvRank;
        @BindView(R.id.tv_rank)
        TextView mTvRank;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.name_prefix)
        TextView mGameNamePrefix;
        @BindViews({})
        TextView[] tags;

        /**
         * Created once per holder and re-pointed at the bound game and album id on each bind, so a
         * recycled holder's button acts on the game it now shows.
         */
        private DiscoverHelper.ButtonClickListener clickHelper;
        /**
         * Game id of the bound item; updateProgress compares against it to decide whether this
         * row's button should change.
         */
        private String gid;

        public Holder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            rootView = v;

            mButton.setDisplayIcon(false);
            clickHelper = DiscoverHelper.createClickListener(2);
        }

        public void bind(GameBrief brief, int position) {
            Game game = brief.game;
            this.gid = game.gid;

            mIcon.display(game.iconUrl);

            mButton.setOnClickListener(clickHelper);
            bindButton(mButton, brief, clickHelper);

            bindBadge(brief);
            bindRank(position, brief);

            mTvName.setText(brief.game.name);
            mGameNamePrefix.setText(brief.game.prefix);
            // The prefix view is removed from layout when the prefix is null or empty.
            mGameNamePrefix.setVisibility(TextUtils.isEmpty(brief.game.prefix) ? View.GONE : View.VISIBLE);
            bindLabels(brief.labels);

            // A new listener is made on each bind so it captures the current brief; a recycled row
            // therefore logs and opens the game it now displays.
            rootView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View view) {
                    LogManager
                            .getInstance()
                            .log(new ClickRankSubAlbumGameLog(
                                    RankAlbumAdapter.this.source,
                                    brief.albumId,
                                    brief.game.gid
                            ));
                    GameDetailActivity.launch(view.getContext(), brief.game.gid,
                            "album_id",
                            "discovery",
                            brief.albumId);
                }
            });
        }

        void bindButton(DiscoverGameButton button, GameBrief brief, DiscoverHelper.ButtonClickListener clickHelper) {
            clickHelper.setGame(brief.game);
            clickHelper.setAlbumId(brief.albumId);
            button.setGame(brief.game);
        }

        /**
         * Shows at most one bottom-right indicator: boosting takes precedence over installed, and
         * installed covers an upgrade state or state 0. With neither, or a null game, the
         * indicator is hidden so a recycled row does not keep the previous one.
         */
        void bindBadge(GameBrief brief) {
            boolean badgeShown = false;
            Game game = brief.game;
            if (game != null) {
                mIcon.setCornerBadge(game.cornerBadge);
                if (brief.game.isBoosted) {
                    mIcon.setBoosting(true);
                    badgeShown = true;
                } else {
                    if (brief.game.isUpgradeState() ||
                            brief.game.state == 0) {
                        mIcon.setInstalled(true);
                        badgeShown = true;
                    }
                }
            }

            if (!badgeShown) {
                mIcon.hideRightBottomIndicator();
            }
        }

        /**
         * Positions 0 to 2 show rank images and hide the text; later positions show the 1-based
         * number as text, so position 3 displays "4". INVISIBLE rather than GONE keeps the space
         * of the hidden view in the row.
         */
        void bindRank(int position, GameBrief brief) {
            if (position > 2) {
                mIvRank.setVisibility(View.INVISIBLE);
                mTvRank.setVisibility(View.VISIBLE);
            } else {
                mIvRank.setVisibility(View.VISIBLE);
                mTvRank.setVisibility(View.INVISIBLE);
            }
            switch (position) {
                case 0:
                    mIvRank.setImageResource(R.drawable.ic_no1);
                    break;
                case 1:
                    mIvRank.setImageResource(R.drawable.ic_no2);
                    break;
                case 2:
                    mIvRank.setImageResource(R.drawable.ic_no3);
                    break;
                default:
                    mTvRank.setText(String.valueOf(position + 1));
                    break;
            }
        }

        /**
         * Fills tag views in order: a null list counts as zero labels, tag views past the label
         * count are hidden, and labels past the number of tag views are not shown. Each shown tag
         * is styled by LabelStyler from its label category.
         */
        void bindLabels(List<Label> labels) {
            int labelCount = labels == null ? 0 : labels.size();
            for (int i = 0; i < tags.length; i++) {
                if (i >= labelCount) {
                    tags[i].setVisibility(View.GONE);
                } else {
                    Label label = labels.get(i);

                    tags[i].setVisibility(View.VISIBLE);
                    tags[i].setText(label.name);
                    LabelStyler.style(tags[i], 10.0F, label.category, true);
                }
            }
        }

        /**
         * Called by the adapter for each visible row; the incoming id is normalised with
         * Game.toGid, and a null result matches no row.
         */
        public void updateProgress(String gid, int progress) {
            String currentGid = Game.toGid(gid);
            if (currentGid != null && currentGid.equals(this.gid)) {
                mButton.setProgress(progress);
            }
        }
    }
}
