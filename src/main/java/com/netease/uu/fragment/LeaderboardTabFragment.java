/*
 * Loads one leaderboard by the rank id in its arguments and shows a loading view, a retry view on
 * failure, or the ranked list. Each successful load builds a new LeaderboardListAdapter for the
 * style the response names, and for the special style it first fills the podium from the top three
 * rows. While the view exists, stateListener forwards download progress and game state changes to
 * the current adapter. It is registered in onViewCreated and removed in onDestroyView, so a
 * rebuilt view never leaves an extra listener behind.
 */
package com.netease.uu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.netease.uu.R;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.adapter.LeaderboardListAdapter;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.model.GameState;
import com.netease.uu.model.leaderboard.Leaderboard;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.LeaderboardListResponse;
import com.netease.uu.request.LeaderboardListRequest;
import com.netease.uu.utils.UUBroadcastManager;
import com.netease.uu.widget.SubscriptIconImageView;

import java.util.List;

import client.common.app.callback.ApiCallback;
import common.library.ui.view.listener.SafeClickListener;

/**
 * One leaderboard (a tab of LeaderboardFragment): its ranked games, loaded when the tab is made.
 * The "special" style shows the first three on a podium above the list, which then counts from
 * the fourth; the "normal" style lists all, the first three with medals.
 */
public class LeaderboardTabFragment extends BaseFragment {

    private String rankId;
    private RecyclerView list;
    private View podium;
    private View loading;
    private View failed;
    /**
     * Null until the first successful load and replaced on each later one. stateListener checks
     * for null because broadcasts can arrive before any list exists.
     */
    private LeaderboardListAdapter adapter;

    private final UUBroadcastManager.GameStateChangedAdapter stateListener = new UUBroadcastManager.GameStateChangedAdapter() {
        @Override
        public void onProgressChanged(String gid, int progress) {
            if (adapter != null) {
                // The RecyclerView is passed so the adapter can reach the row on screen for gid.
                adapter.setGameProgress(list, gid, progress);
            }
        }

        @Override
        public void onGameStateChanged(String gid, GameState state) {
            if (adapter != null) {
                adapter.removeGame(gid, state);
            }
        }
    };

    public static LeaderboardTabFragment newInstance(String rankId) {
        LeaderboardTabFragment fragment = new LeaderboardTabFragment();
        Bundle arguments = new Bundle();
        arguments.putString("rank_id", rankId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_leaderboard_tab;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rankId = requireArguments().getString("rank_id");
        list = view.findViewById(R.id.list);
        podium = view.findViewById(R.id.podium);
        loading = view.findViewById(R.id.loading);
        failed = view.findViewById(R.id.layout_loading_failed);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        view.findViewById(R.id.tv_retry).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                load();
            }
        });
        // Registered once per view, paired with the removal in onDestroyView.
        UUBroadcastManager.getInstance().addGameStateChangedListener(stateListener);
        load();
    }

    @Override
    public void onDestroyView() {
        UUBroadcastManager.getInstance().removeGameStateChangedListener(stateListener);
        super.onDestroyView();
    }

    /**
     * Shows the spinner and hides the failure view before every attempt, retries included.
     */
    private void load() {
        loading.setVisibility(View.VISIBLE);
        failed.setVisibility(View.GONE);
        sendRequest(new LeaderboardListRequest(rankId, new ApiCallback<LeaderboardListResponse>() {
            @Override
            public void onSuccess(LeaderboardListResponse response) {
                loading.setVisibility(View.GONE);
                show(response.style, response.leaderboards);
            }

            @Override
            public void onError(VolleyError error) {
                showFailed();
            }

            @Override
            public boolean onFailure(FailureResponse<LeaderboardListResponse> failure) {
                showFailed();
                return false;
            }
        }));
    }

    private void showFailed() {
        loading.setVisibility(View.GONE);
        failed.setVisibility(View.VISIBLE);
    }

    private void show(String style, List<Leaderboard> leaderboards) {
        List<Leaderboard> rows = leaderboards;
        // The podium is used only when the style is special and there are more than three rows.
        // For example, 10 rows put rows 0 to 2 on the podium and rows 3 to 9 in the list, while a
        // special board of 3 rows falls back to normal.
        if (LeaderboardListResponse.STYLE_SPECIAL.equals(style) && leaderboards.size() > 3) {
            bindPodium(leaderboards.subList(0, 3));
            // subList is a view of the response list, not a copy.
            rows = leaderboards.subList(3, leaderboards.size());
        } else {
            // Forcing normal here gives the adapter the style that matches what it receives: the
            // full list, with the podium hidden.
            style = LeaderboardListResponse.STYLE_NORMAL;
            podium.setVisibility(View.GONE);
        }
        // A fresh adapter per load, so a retry or reload replaces rows and style together.
        adapter = new LeaderboardListAdapter(style, rankId);
        list.setAdapter(adapter);
        adapter.submitList(rows);
    }

    private void bindPodium(List<Leaderboard> top) {
        podium.setVisibility(View.VISIBLE);
        ViewGroup places = (ViewGroup) podium;
        // Cleared first so a second successful load does not stack three more places.
        places.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Places are added in list order, so the first-ranked entry becomes the podium's first
        // child.
        for (final Leaderboard leaderboard : top) {
            View place = inflater.inflate(R.layout.item_leaderboard_podium, places, false);
            ((SubscriptIconImageView) place.findViewById(R.id.icon)).display(leaderboard.game.iconUrl);
            ((TextView) place.findViewById(R.id.title)).setText(leaderboard.game.name);
            place.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    // Opens the game's detail and passes this board's rankId along.
                    GameDetailActivity.launch(v.getContext(), leaderboard.game.gid, "rank_id", "leaderboard", rankId);
                }
            });
            places.addView(place);
        }
    }
}
