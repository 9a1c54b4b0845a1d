/*
 * Turns a list of Game items into RecyclerView rows for hot search results. onCreateViewHolder
 * inflates a single row layout through createHolder. onBindViewHolder casts each holder back to
 * Holder and hands it the Game for that position. Holder.bind then fills the icon, name and status
 * indicator, and attaches a click that opens the game's detail screen.
 */
package com.netease.uu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a.a.b.d_2;
import com.netease.ps.framework.view.OnViewClickListener;
import com.netease.uu.R;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.model.Game;
import com.netease.uu.widget.RoundedImageView;

public class HotSearchAdapter extends android.arch.b.c
{
    public class Holder extends
            android.support.v7.widget.RecyclerView.ViewHolder
    {
        @BindView(R.id.riv_icon)
        public RoundedImageView mIcon;
        @BindView(R.id.indicator)
        ImageView mIndicator;
        @BindView(R.id.name)
        TextView mTvName;

        Holder(View itemView)
        {
            super(itemView);
            // Fills the @BindView fields through HotSearchAdapter$Holder_ViewBinding; until this
            // runs, those fields are null.
            ButterKnife.bind(this, itemView);
        }

        void bind(final Game game)
        {
            String url = game.getScaledIconUrl(R.dimen.game_icon_size_large, R.dimen.game_icon_corner_radius);
            d_2.a().a(url, mIcon);
            mTvName.setText(game.name);
            updateIndicator(game, mIndicator);
            // The listener captures this bind's game, and setting it replaces any earlier
            // listener, so a recycled row opens the game it currently shows.
            itemView.setOnClickListener(new OnViewClickListener()
            {
                @Override
                protected void onViewClick(View v)
                {
                    GameDetailActivity.launch(v.getContext(), game.gid, "recommend_id", "");
                }
            });
        }

        // Boosted games show the boosting icon; upgradable or not-yet-installed games show the download icon
        void updateIndicator(Game game, ImageView indicator)
        {
            if (game.isBoosted)
            {
                indicator.setImageResource(R.drawable.ic_boosting);
                indicator.setVisibility(View.VISIBLE);
                return;
            }
            // Checked only after isBoosted, so a boosted game that is also upgradable still shows
            // the boosting icon.
            if (game.isUpgradeState() || game.state == 0)
            {
                indicator.setImageResource(R.drawable.ic_download);
                indicator.setVisibility(View.VISIBLE);
                return;
            } else
            {
                // 8 equals View.GONE, which hides the indicator without keeping its space in the
                // layout.
                indicator.setVisibility(8);
                return;
            }
        }
    }


    public HotSearchAdapter()
    {
    }

    /**
     * The int argument is the view type forwarded by onCreateViewHolder; it is ignored because
     * every row uses item_discover_normal.
     */
    public Holder createHolder(ViewGroup parent, int position)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_normal, parent, false);
        return new Holder(v);
    }

    public void bindHolder(Holder holder, int position)
    {
        // The cast requires every item held for this adapter to be a Game; any other type throws
        // ClassCastException here.
        holder.bind((Game)a(position));
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((Holder)holder, position);
    }
}
