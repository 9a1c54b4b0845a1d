/*
 * Shows a list of similar games, each with an icon, a name and a status badge taken from the local
 * game database. The list is submitted in the constructor and diffed by equality. Each bind looks
 * up stored games by the item's id to choose the badge, loads the icon, and sets a click handler
 * that logs the click with the adapter's source and opens GameDetailActivity.
 */
package com.netease.uu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.ps.framework.utils.LogManager;
import common.library.ui.view.listener.SafeClickListener;

import com.netease.uu.R;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.model.SimilarGame;
import com.netease.uu.model.log.detail.ClickMoreRecommendGameLog;
import com.netease.uu.widget.SubscriptIconImageView;

import java.util.List;

public class SimilarAdapter extends ListAdapter<SimilarGame, SimilarAdapter.SimilarHolder> {

    private String source;

    public SimilarAdapter(String source, List<SimilarGame> data) {
        // Both checks use equals, so an item whose fields change is treated as a different item
        // rather than as a changed one.
        super(new DiffUtil.ItemCallback<SimilarGame>() {
            @Override
            public boolean areItemsTheSame(SimilarGame oldItem, SimilarGame newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(SimilarGame oldItem, SimilarGame newItem) {
                return oldItem.equals(newItem);
            }
        });
        submitList(data);
        this.source = source;
    }

    @Override
    public void onBindViewHolder(SimilarHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public SimilarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_similar,
                parent, false);
        return new SimilarHolder(v);
    }

    class SimilarHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)
        SubscriptIconImageView mIcon;
        @BindView(R.id.name)
        TextView mTvName;

        SimilarHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bind(final SimilarGame similarGame) {
            // Queries the local database while binding; several stored games can share one gid, so
            // the badge is chosen from all of them.
            List<Game> list = AppDatabase.getInstance().gameDao().findByGid(similarGame.id);
            if (!list.isEmpty()) {
                Game first = list.get(0);
                // The corner badge comes from the first stored game only.
                mIcon.setCornerBadge(first.cornerBadge);

                boolean boosting = false;
                boolean installed = false;
                // Scans until a boosted game is found, and installed becomes true if any game seen
                // before that is installed. For [installed, boosted] the result is boosting; for
                // [installed, not installed] it is installed only.
                for (Game g : list) {
                    boosting = g.isBoosted;
                    if (boosting) {
                        break;
                    }

                    if (!installed) {
                        installed = g.isInstalled();
                    }
                }
                if (boosting) {
                    mIcon.setBoosting(true);
                } else {
                    if (installed) {
                        mIcon.setInstalled(true);
                    } else {
                        mIcon.hideRightBottomIndicator();
                    }
                }
            }

            mIcon.display(similarGame.iconUrl);
            mTvName.setText(similarGame.name);

            // A new listener per bind captures the current item, so a recycled row logs and opens
            // the game it now shows.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View view) {
                    LogManager
                            .getInstance()
                            .log(new ClickMoreRecommendGameLog(
                                    SimilarAdapter.this.source,
                                    similarGame.id
                            ));

                    GameDetailActivity.launch(view.getContext(), similarGame.id,
                            "recommend_id", "game_detail", null);
                }
            });
        }
    }
}
