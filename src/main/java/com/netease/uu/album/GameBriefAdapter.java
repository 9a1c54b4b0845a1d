/*
 * Shows a list of game briefs in a RecyclerView, with one row per brief, and reacts to taps on the
 * row and on its action button. submitList keeps the latest list so the fragment can search it by
 * gid and turn a match into a row position. updateProgressAt and refreshItemAt then rebind only
 * the holder visible at that position. The viewType set before holders are created picks both the
 * row layout and the click log, and rows are told apart for diffing by the game's gid.
 */
package com.netease.uu.album;

import android.annotation.SuppressLint;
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

import com.netease.uu.R;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameBrief;
import com.netease.uu.model.Label;
import com.netease.uu.model.log.discover.ClickCategoryAlbumGameLog;
import com.netease.uu.model.log.discover.ClickNormalAlbumGameLog;
import com.netease.uu.model.log.discover.ClickRankSubAlbumGameLog;
import com.netease.uu.utils.DiscoverHelper;
import com.netease.uu.utils.LabelStyler;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.SubscriptIconImageView;

import com.netease.ps.framework.utils.LogManager;
import common.library.ui.view.listener.SafeClickListener;

import java.util.List;

public class GameBriefAdapter extends ListAdapter<GameBrief, GameBriefAdapter.VH> {
    /**
     * Album id of the page. It is read when a row is tapped and sent as the first id in category
     * and rank click logs.
     */
    private String albumId;
    /**
     * The same list instance last passed to submitList. Callers index it with row positions and
     * may change the games inside it.
     */
    private List<GameBrief> briefs;
    /**
     * Mode for every holder: 5 selects the ranked layout, and the value also decides which click
     * log is sent.
     */
    private int viewType;

    GameBriefAdapter() {
        super(new GameBriefDiffCallback());
    }

    @Override
    public void submitList(List<GameBrief> briefs) {
        // Stored before the differ gets the list, so getBriefs returns it even before the differ
        // has applied it.
        this.briefs = briefs;
        super.submitList(briefs);
    }

    List<GameBrief> getBriefs() {
        return this.briefs;
    }

    @Override
    public void onBindViewHolder(VH vh, int position) {
        vh.bindItem(position);
    }

    @SuppressLint({"SwitchIntDef"})
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The layout is chosen from the viewType field, not from the parameter, and the same mode
        // is handed to the holder for its click handling.
        if (this.viewType == 5) {
            return new RankedVH(inflater.inflate(R.layout.item_rank_game_brief, parent, false), this.viewType);
        }
        return new VH(inflater.inflate(R.layout.item_game_brief, parent, false), this.viewType);
    }

    void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Rebinds only the action button and its listener of a row that is on screen. An off-screen
     * row comes back null and is skipped; it shows the change on its next full bind.
     */
    public void updateProgressAt(RecyclerView recyclerView, int position) {
        VH vh = (VH) recyclerView.findViewHolderForAdapterPosition(position);
        if (vh != null) {
            GameBrief brief = B(position);
            vh.bindGame(brief.game, brief.albumId);
        }
    }

    /**
     * Works like updateProgressAt, but notifyItemChanged also makes the RecyclerView run a full
     * bind, so the title, icon, badge and tags are redrawn too.
     */
    public void refreshItemAt(RecyclerView recyclerView, int position) {
        VH vh = (VH) recyclerView.findViewHolderForAdapterPosition(position);
        if (vh != null) {
            GameBrief brief = B(position);
            vh.bindGame(brief.game, brief.albumId);
            notifyItemChanged(position);
        }
    }

    /**
     * Rows are matched by game gid, so a brief that keeps its gid counts as the same row and is
     * only rebound when equals reports a change.
     */
    static class GameBriefDiffCallback extends DiffUtil.ItemCallback<GameBrief> {
        @Override
        public boolean areContentsTheSame(GameBrief oldItem, GameBrief newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(GameBrief oldItem, GameBrief newItem) {
            return oldItem.game.gid.equals(newItem.game.gid);
        }
    }

    /**
     * Holder for one brief row. The row tap and the action button each get a listener that is
     * created once and pointed at the new brief on every bind.
     */
    class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.button)
        DiscoverGameButton button;

        @BindView(R.id.icon)
        SubscriptIconImageView icon;
        private BriefClickListener listener;

        @BindView(R.id.name_prefix)
        TextView prefix;

        @BindViews({})
        TextView[] tags;

        @BindView(R.id.title)
        TextView title;

        private DiscoverHelper.GameButtonClickListener actionListener;

        VH(View itemView, int type) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = new BriefClickListener();
            this.listener.setType(type);
            itemView.setOnClickListener(this.listener);
            this.actionListener = DiscoverHelper.newButtonClickListener(type);
            this.button.setOnClickListener(this.actionListener);
        }

        /**
         * Used both by full binds and by the adapter's partial rebinds.
         */
        private void bindGame(Game game, String albumId) {
            this.actionListener.setGame(game);
            this.actionListener.setAlbumId(albumId);
            this.button.setGame(game);
        }

        /**
         * A boosted game shows the boosting mark even when state is 0, and state 0 alone shows the
         * installed mark. In every other case the lower right indicator is hidden, so a reused row
         * drops its old mark.
         */
        private void bindBadge(Game game) {
            this.icon.setCornerBadge(game.cornerBadge);
            if (game.isBoosted) {
                this.icon.setBoosting(true);
            } else if (game.state == 0) {
                this.icon.setInstalled(true);
            } else {
                this.icon.hideRightBottomIndicator();
            }
        }

        /**
         * Fills the tag views in order from the labels. With 3 labels and 2 tag views, both views
         * show and the third label is dropped; with 1 label, the second view is hidden with GONE
         * (8). A null label list hides every tag view.
         */
        private void bindTags(List<Label> labels) {
            int labelCount = labels == null ? 0 : labels.size();
            for (int i = 0; i < this.tags.length; i++) {
                if (i < labelCount) {
                    Label label = labels.get(i);
                    this.tags[i].setVisibility(0);
                    this.tags[i].setText(label.name);
                    LabelStyler.applyStyle(this.tags[i], label.category, true);
                } else {
                    this.tags[i].setVisibility(8);
                }
            }
        }

        /**
         * The click listener gets the brief before anything is drawn, so a tap opens the game the
         * row now shows.
         */
        protected void bindItem(int position) {
            GameBrief brief = (GameBrief) GameBriefAdapter.this.B(position);
            this.listener.setBrief(brief);
            this.title.setText(brief.game.name);
            this.prefix.setText(brief.game.prefix);
            // isEmpty also treats a null prefix as empty, so the prefix view is hidden (8) instead
            // of being left blank.
            this.prefix.setVisibility(TextUtils.isEmpty(brief.game.prefix) ? 8 : 0);
            this.icon.display(brief.game.iconUrl);
            bindBadge(brief.game);
            bindTags(brief.labels);
            bindGame(brief.game, brief.albumId);
        }
    }

    class RankedVH extends VH {

        @BindView(R.id.num_icon)
        ImageView numIcon;

        @BindView(R.id.num_text)
        TextView numText;

        RankedVH(View itemView, int type) {
            super(itemView, type);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bindItem(int position) {
            super.bindItem(position);
            // Ranks count from one: position 0 gets the first-place image, 1 the second and 2 the
            // third. From position 3 on, the text shows position plus one, so position 3 shows 4.
            if (position == 0) {
                this.numIcon.setImageResource(R.drawable.ic_no1);
            } else if (position == 1) {
                this.numIcon.setImageResource(R.drawable.ic_no2);
            } else if (position != 2) {
                this.numText.setText(String.valueOf(position + 1));
            } else {
                this.numIcon.setImageResource(R.drawable.ic_no3);
            }
            // Only one of the image and the text is visible, and both are set on every bind
            // because holders are reused across positions.
            if (position < 3) {
                this.numIcon.setVisibility(0);
                this.numText.setVisibility(8);
                return;
            }
            this.numIcon.setVisibility(8);
            this.numText.setVisibility(0);
        }
    }

    /**
     * Handles a tap on a whole row by sending a click log chosen by the holder's mode and then
     * opening the game's detail page. setBrief must have run before the first tap.
     */
    class BriefClickListener extends SafeClickListener {
        private GameBrief brief;
        private int type;

        void setBrief(GameBrief brief) {
            this.brief = brief;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        protected void onViewClick(View v) {
            // Mode 7 and mode 5 logs carry both the adapter's album id and the brief's album id,
            // while mode 4 carries only the brief's. Other modes send no log but still open the
            // detail page.
            int i = this.type;
            if (i == 7) {
                LogManager.getInstance().send(new ClickCategoryAlbumGameLog(GameBriefAdapter.this.albumId, this.brief.albumId, this.brief.game.gid));
            } else if (i == 5) {
                LogManager.getInstance().send(new ClickRankSubAlbumGameLog(GameBriefAdapter.this.albumId, this.brief.albumId, this.brief.game.gid));
            } else if (i == 4) {
                LogManager.getInstance().send(new ClickNormalAlbumGameLog(this.brief.albumId, this.brief.game.gid));
            }
            // Opens the detail page for every mode, passing the gid, "album_id", "album" and the
            // brief's album id.
            GameDetailActivity.launch(v.getContext(), this.brief.game.gid, "album_id", "album", this.brief.albumId);
        }
    }

    /**
     * Returns the brief at an adapter position from the list the differ currently holds.
     */
    GameBrief B(int position) {
        return getItem(position);
    }
}
