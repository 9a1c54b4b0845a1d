/*
 * Turns GameBrief search results into RecyclerView rows that show the game's icon, name, tag
 * labels, status indicator and an action button. onCreateViewHolder inflates item_game_brief
 * through createHolder. onBindViewHolder casts the holder back and passes the GameBrief for that
 * position to SearchResultHolder.bind, which fills each part of the row. Each holder owns one
 * BoostClickListener, set on its button at construction, and binding only updates that listener's
 * game and album ids, so the button acts on the game currently shown.
 */
package com.netease.uu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.a.a.b.d_2;
import com.netease.ps.framework.view.OnViewClickListener;
import com.netease.uu.R;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameBrief;
import com.netease.uu.model.Label;
import com.netease.uu.utils.TagStyler;
import com.netease.uu.utils.ClickListeners;
import com.netease.uu.widget.DiscoverGameButton;
import com.netease.uu.widget.RoundedImageView;

import java.util.List;

public class SearchResultAdapter extends android.support.v7.e.a.c
{
    class SearchResultHolder extends
            RecyclerView.ViewHolder
    {
        /**
         * Refers to the same view as itemView; bind uses it to attach the row click listener.
         */
        View rootView;

        @BindView(R.id.icon)
        RoundedImageView mIcon;
        @BindView(R.id.indicator)
        ImageView mIvIndicator;
        @BindView(R.id.title)
        TextView mTvName;
        @BindView(R.id.button)
        DiscoverGameButton mButton;
        @BindViews({})
        TextView tags[];
        /**
         * Id of the game most recently bound to this holder; it is overwritten on each bind.
         */
        String gameId;
        private ClickListeners.BoostClickListener clickListener;

        SearchResultHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
            // Created once per holder and reused across rebinds; bindButton changes the listener's
            // target instead of replacing the listener.
            clickListener = new ClickListeners.BoostClickListener();
            mButton.setOnClickListener(clickListener);
        }

        void bind(final GameBrief brief)
        {
            gameId = brief.game.gid;
            mTvName.setText(brief.game.name);
            String url = brief.game.getScaledIconUrl(R.dimen.game_icon_size_large, R.dimen.game_icon_corner_radius);
            d_2.a().a(url, mIcon);
            bindButton(brief);
            bindTags(brief.labels);
            rootView.setOnClickListener(new OnViewClickListener()
            {
                @Override
                protected void onViewClick(View v)
                {
                    // Unlike the hot search row, this launch passes null where that row passes a
                    // recommendation id.
                    GameDetailActivity.launch(v.getContext(), brief.game.gid, null, "");
                }
            });
            updateIndicator(brief.game);
        }

        void bindButton(GameBrief brief)
        {
            clickListener.setGameId(brief.game.gid);
            clickListener.setAlbumId(brief.albumId);
            mButton.setBoosted(brief.game.isBoosted);
            // The boosted flag, progress and state are all set from the game on each bind, so a
            // recycled button gets the values of the newly bound game.
            mButton.setProgress(brief.game.progress);
            mButton.setState(brief.game.state);
        }

        void bindTags(List<Label> labels)
        {
            // Tag view i shows label i when such a label exists and is hidden otherwise. For
            // example, with three tag views and two labels, the third view is set to GONE, and a
            // null label list hides every tag view.
            for (int i = 0; i < tags.length; i++)
                if (labels != null && i < labels.size())
                {
                    tags[i].setVisibility(View.VISIBLE);
                    tags[i].setText(labels.get(i).name);
                    TagStyler.applyStyle(tags[i], 10F, labels.get(i).category);
                } else
                {
                    tags[i].setVisibility(View.GONE);
                }

        }

        // Boosted games show the boosting icon; upgradable or not-yet-installed games show the download icon
        void updateIndicator(Game game)
        {
            if (game.isBoosted)
            {
                mIvIndicator.setImageResource(R.drawable.ic_boosting);
                mIvIndicator.setVisibility(View.VISIBLE);
            } else
            if (game.isUpgradeState() || game.state == 0)
            {
                mIvIndicator.setImageResource(R.drawable.ic_download);
                mIvIndicator.setVisibility(View.VISIBLE);
            } else
            {
                mIvIndicator.setVisibility(View.GONE);
            }
        }
    }


    protected SearchResultAdapter()
    {
        super(null);
    }

    /**
     * The int argument is the view type forwarded by onCreateViewHolder and is not used; every row
     * inflates item_game_brief.
     */
    public SearchResultHolder createHolder(ViewGroup parent, int position)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_game_brief, parent, false);
        return new SearchResultHolder(v);
    }

    public void bindHolder(SearchResultHolder holder, int position)
    {
        // Throws ClassCastException if the item at this position is not a GameBrief.
        holder.bind((GameBrief)a(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((SearchResultHolder)holder, position);
    }
}
