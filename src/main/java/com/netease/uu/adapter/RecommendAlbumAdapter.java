/*
 * Shows recommended games as cards with a feature image, icon, name, prefix, labels and an action
 * button, through a ListAdapter that diffs GameBrief lists. The owner submits lists and calls
 * updateProgress and updateState with a game id to refresh one game's progress or state. Each
 * Holder's button goes to a DiscoverHelper listener re-pointed at the bound game on every bind,
 * and a card click opens GameDetailActivity with the brief's album id.
 */
package com.netease.uu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.uu.R;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameBrief;
import com.netease.uu.model.GameState;
import com.netease.uu.model.Label;
import com.netease.uu.utils.DiscoverHelper;
import com.netease.uu.utils.ImageOptions;
import com.netease.uu.utils.ImageUrlUtils;
import com.netease.uu.utils.LabelStyler;
import com.netease.uu.utils.state.GameStateMatcher;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.ps.share.view.RoundedImageView;

import java.util.List;

public class RecommendAlbumAdapter extends ListAdapter<GameBrief, RecommendAlbumAdapter.Holder> {

    RecommendAlbumAdapter() {
        // Items match when their game ids are equal and are unchanged when the briefs are equal.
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
    }

    @Override
    public void onBindViewHolder(RecommendAlbumAdapter.Holder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public RecommendAlbumAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_recommend, parent, false);
        return new Holder(v);
    }

    /**
     * Stores the progress on every list item whose game id equals the normalised gid, skipping
     * briefs without a game, so later binds show it; then sets it directly on visible holders
     * showing that game.
     */
    void updateProgress(RecyclerView recyclerView, String gid, int progress) {
        for (int i = 0; i < getItemCount(); i++) {
            GameBrief brief = getItem(i);
            if (brief.game != null && brief.game.gid.equals(Game.toGid(gid))) {
                brief.game.progress = progress;
            }
        }

        // Only attached rows are changed here; others pick up the stored progress when bound.
        int visibleCount = recyclerView.getChildCount();
        for (int i = 0; i < visibleCount; i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof Holder) {
                Holder templateHolder = (Holder) holder;
                if (templateHolder.gid.equals(Game.toGid(gid))) {
                    templateHolder.mButton.setProgress(progress);
                }
            }
        }
    }

    /**
     * Rebinds only the first item whose game GameStateMatcher accepts; notifyItemChanged re-runs
     * bind for that position.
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
     * Static, so it holds no reference to the adapter; everything it shows comes from the bound
     * brief.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_feature)
        RoundedImageView mFeature;
        @BindView(R.id.riv_icon)
        RoundedImageView mIcon;
        @BindView(R.id.button)
        DiscoverGameButton mButton;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.name_prefix)
        TextView mGameNamePrefix;
        @BindViews({})
        TextView[] tags;

        /**
         * Attached to the button once in the constructor; bindButton re-points it at each new
         * game, so a recycled card's button acts on the game it now shows.
         */
        private DiscoverHelper.ButtonClickListener clickHelper;
        /**
         * Game id of the bound brief, compared by the adapter's updateProgress.
         */
        private String gid;

        public Holder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            clickHelper = DiscoverHelper.createClickListener(1);
            mButton.setOnClickListener(clickHelper);
        }

        public void bind(GameBrief brief) {
            Game game = brief.game;
            this.gid = game.gid;

            mTvName.setText(game.name);
            mGameNamePrefix.setText(brief.game.prefix);
            mGameNamePrefix.setVisibility(TextUtils.isEmpty(brief.game.prefix) ? View.GONE : View.VISIBLE);
            Context context = itemView.getContext();

            // Both images are requested through ImageUrlUtils.getScaledUrl with fixed size
            // arguments; only the feature image gets a placeholder while it loads.
            DisplayImageOptions options = ImageOptions.placeholderOptions(R.drawable.img_banner_default);
            String featureUrl = ImageUrlUtils.getScaledUrl(context, 304, 170, 8, brief.imageUrl);
            ImageLoader.getInstance().displayImage(featureUrl, mFeature, options);

            String iconUrl = ImageUrlUtils.getScaledUrl(context, 40, 40, 0, brief.game.iconUrl);
            ImageLoader.getInstance().displayImage(iconUrl, mIcon);

            bindButton(brief);
            bindLabels(brief.labels);

            // A new listener per bind captures the current brief, so a recycled card opens the
            // game it now shows.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View view) {
                    GameDetailActivity.launch(view.getContext(), brief.game.gid,
                            "album_id",
                            "discovery",
                            brief.albumId);
                }
            });
        }

        void bindButton(GameBrief brief) {
            clickHelper.setGame(brief.game);
            clickHelper.setAlbumId(brief.albumId);
            mButton.setGame(brief.game);
        }

        /**
         * Fills tag views in order: a null list counts as zero, extra tag views are hidden, and
         * labels beyond the number of tag views are not shown.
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
    }
}
