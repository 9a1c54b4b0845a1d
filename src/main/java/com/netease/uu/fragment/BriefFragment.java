/*
 * Shows the brief tab from a GameDetail handed in through the arguments bundle. onViewCreated
 * unpacks it, fills the screenshot strip, description and labels, and, unless the detail's score
 * config hides scoring, asks the server for the most liked scores and shows only the picked ones.
 * Display logs go out once per fragment instance through onPageSelected, which both the host and
 * onVisible call, guarded by shownLogged. Tapping a screenshot opens the full-screen viewer with
 * the whole URL list and the tapped index.
 */
package com.netease.uu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.ps.framework.utils.LogManager;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.activity.GameImageViewerActivity;
import com.netease.uu.activity.ScoringListActivity;
import com.netease.uu.adapter.ScoringListBriefAdapter;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.GameDetail;
import com.netease.uu.model.Label;
import com.netease.uu.model.log.detail.ClickFeatureImageLog;
import com.netease.uu.model.log.detail.FeatureImageDisplayLog;
import com.netease.uu.model.log.detail.GameDetailLabelDisplayLog;
import com.netease.uu.model.log.detail.GameIntroductionDisplayLog;
import com.netease.uu.model.log.scoring.ScoringEnterAllClickLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.GetScoringListResponse;
import com.netease.uu.model.score.ScoringInfo;
import com.netease.uu.request.GetScoringListRequest;
import com.netease.uu.utils.ImageLoader;
import com.netease.uu.utils.ScoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The brief tab of a game's detail page: its screenshots (tapped, they open full screen), its
 * description, publisher and labels, and the picked scores of its players with a link to all of
 * them.
 */
public class BriefFragment extends BaseFragment {
    /**
     * Set from the arguments in onViewCreated. It stays null when the bundle had none, which makes
     * onPageSelected do nothing.
     */
    private GameDetail gameDetail;
    /**
     * Set on the first onPageSelected and never cleared, so the display logs go out once per
     * fragment instance even if the view is rebuilt.
     */
    private boolean shownLogged;

    public static BriefFragment newInstance(GameDetail gameDetail) {
        BriefFragment fragment = new BriefFragment();
        Bundle args = new Bundle();
        // Parcelled into the arguments so the detail survives fragment recreation. onViewCreated
        // reads it back under the same key.
        args.putParcelable("detail", gameDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_brief;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gameDetail = requireArguments().getParcelable("detail");
        // Without a detail, the layout stays as inflated and nothing is loaded or logged.
        if (gameDetail == null) {
            return;
        }
        String gid = gameDetail.game.gid;

        RecyclerView screenshots = view.findViewById(R.id.screenshots);
        // With no screenshots, the strip is hidden entirely rather than left as an empty
        // horizontal list.
        if (gameDetail.imageUrls.isEmpty()) {
            screenshots.setVisibility(View.GONE);
        } else {
            screenshots.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Copied into an ArrayList, the type the adapter keeps and later passes to the image
            // viewer.
            screenshots.setAdapter(new ScreenshotAdapter(new ArrayList<>(gameDetail.imageUrls), gid));
        }

        TextView desc = view.findViewById(R.id.desc);
        desc.setText(gameDetail.desc);
        // An empty description hides the text view.
        desc.setVisibility(StringUtils.isNotEmpty(gameDetail.desc) ? View.VISIBLE : View.GONE);

        LinearLayout labels = view.findViewById(R.id.labels);
        for (Label label : gameDetail.labels) {
            // Inflated with attachToRoot false so the label's own layout params apply, then added
            // by hand. One view is made per label, in list order.
            TextView tag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_brief_label, labels, false);
            tag.setText(label.name);
            labels.addView(tag);
        }
        // With no labels, the container is hidden.
        labels.setVisibility(gameDetail.labels.isEmpty() ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.view_all_scoring).setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                LogManager.getInstance().log(ScoringEnterAllClickLog.Companion.fromBrief(gid));
                ScoringListActivity.start(v.getContext(), gid);
            }
        });
        // When the display config hides scoring, no request is sent and the picked-score section
        // keeps its layout's visibility.
        if (!ScoreUtils.isScoringHidden(gameDetail.scoreDisplayConfig)) {
            loadPickedScores(view, gid);
        }
    }

    /** The picked ("essence") scores, from the most liked; the section shows only when there are some. */
    private void loadPickedScores(View view, String gid) {
        // Asks for page 0 of the hot sort, the same first-page query ScoringFragment sends for
        // most liked.
        addRequest(new GetScoringListRequest(gid, "hot", 0, new ResponseListener<GetScoringListResponse>() {
            @Override
            public void onSuccess(GetScoringListResponse response) {
                List<ScoringInfo> picked = new ArrayList<>();
                for (ScoringInfo info : response.getScoreList()) {
                    // Only entries flagged essence are kept. For example, 10 returned scores with
                    // 2 flagged leave a two-row section.
                    if (info.getEssence()) {
                        picked.add(info);
                    }
                }
                // If nothing was picked, the section stays hidden. A null context means the
                // fragment was detached while the request ran, so the views are left alone.
                if (picked.isEmpty() || getContext() == null) {
                    return;
                }
                RecyclerView list = view.findViewById(R.id.brief_scoring);
                list.setLayoutManager(new LinearLayoutManager(getContext()));
                list.setAdapter(new ScoringListBriefAdapter(requireContext(), gid, picked));
                // The container is made visible only after its list has rows.
                view.findViewById(R.id.scoring_container).setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public boolean onFailure(FailureResponse<GetScoringListResponse> failure) {
                return false;
            }
        }));
    }

    public void onPageSelected() {
        // Guards against a missing detail and against logging a second time.
        if (gameDetail == null || shownLogged) {
            return;
        }
        shownLogged = true;
        String gid = gameDetail.game.gid;
        // The introduction log always goes out. The image and label logs go out only when those
        // sections have content.
        LogManager.getInstance().log(new GameIntroductionDisplayLog(gid));
        if (!gameDetail.imageUrls.isEmpty()) {
            LogManager.getInstance().log(new FeatureImageDisplayLog(gid));
        }
        if (!gameDetail.labels.isEmpty()) {
            LogManager.getInstance().log(new GameDetailLabelDisplayLog(gid));
        }
    }

    public void onPageUnselected() {
    }

    @Override
    protected void onVisible() {
        // Becoming visible counts as being selected. shownLogged keeps the two paths from logging
        // twice.
        onPageSelected();
    }

    /**
     * A horizontal strip of screenshots, one ImageView per URL, in the order of
     * gameDetail.imageUrls.
     */
    private static class ScreenshotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<String> urls;
        private final String gid;

        ScreenshotAdapter(ArrayList<String> urls, String gid) {
            this.urls = urls;
            this.gid = gid;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brief_screenshot, parent, false);
            // An anonymous holder, since binding works on itemView directly and caches no child
            // views.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The item layout's root is the ImageView itself, so the cast is on itemView.
            ImageView image = (ImageView) holder.itemView;
            ImageLoader.load(urls.get(position), image, R.drawable.img_cover_default);
            image.setOnClickListener(new ViewClickListener() {
                @Override
                protected void onViewClick(View v) {
                    // Reads the holder's position at tap time rather than capturing position at
                    // bind time.
                    int index = holder.getBindingAdapterPosition();
                    LogManager.getInstance().log(new ClickFeatureImageLog(gid, urls.get(index)));
                    // The viewer receives the whole URL list and starts at the tapped index. For
                    // example, tapping the third image opens it at index 2.
                    GameImageViewerActivity.start(v.getContext(), urls, index, gid);
                }
            });
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }
}
