/*
 * Shows installed games in a list with a fixed header, fed by GameListViewModel and kept current
 * by broadcast progress updates and a one-second refresh timer. onViewCreated sets up the optional
 * floating ball, registers the game-state listener and starts observing. The first games update
 * builds the adapters and configures the RecyclerView, and later updates submit new lists. Three
 * callbacks toggle the loading, failed and empty views, and loading or failure hides the empty
 * view. The listener and the timer are stopped in onDestroyView.
 */
package com.netease.uu.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.uu.utils.ErrorLogger;
import com.netease.ps.framework.utils.LogManager;
import common.library.ui.view.listener.SafeClickListener;

import com.netease.uu.R;
import com.netease.uu.activity.PluginActivity;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.adapter.HeaderFooterAdapter;
import com.netease.uu.adapter.VirtualListAdapter;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.database.GameRecordStore;
import com.netease.uu.database.viewmodel.GameListViewModel;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.uzone.UZoneFloatingBallDisplayLog;
import com.netease.uu.model.log.uzone.UZoneGameListEmptyDisplayLog;
import com.netease.uu.model.log.uzone.UZoneIntroductionClickLog;
import com.netease.uu.model.log.uzone.UZonePluginClickLog;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UUBroadcastManager;
import com.netease.uu.utils.FloatingSupportUtils;
import com.netease.uu.utils.HandlerUtils;
import com.netease.uu.virtual.impl.VirtualManager;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.widget.floating.FloatingBallManager;
import com.netease.uu.widget.floating.FloatingMagnetView;
import com.netease.uu.widget.floating.UZoneFloatingView;
import com.netease.uu.widget.swipe.ItemTouchHelperCallback;
import com.netease.uu.widget.swipe.ItemTouchHelperExtension;

import java.util.Collections;

public class UZoneFragment extends BaseFragment {
    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    @BindView(R.id.failed)
    View mFailed;

    @BindView(R.id.empty)
    View mEmpty;

    @BindView(R.id.loading)
    View mLoading;

    /**
     * Null when FloatingSupportUtils reports no support, in which case toggleFloatingBall does
     * nothing.
     */
    private FloatingBallManager floatingBallManager;

    /**
     * Both adapters are created by the first games update; gameStateListener checks gameAdapter
     * for null because it stays null until then.
     */
    private VirtualListAdapter gameAdapter;
    private HeaderFooterAdapter headerAdapter;

    /**
     * Inflated once by getHeaderView and reused through GameSpaceHeaderCallback.
     */
    private View headerView;

    /**
     * On the first call, inflates the header with mRecyclerView as the parent for layout params
     * without attaching it, and wires its two click targets; later calls return the same view.
     */
    final View getHeaderView() {
        if (headerView == null) {
            headerView = getLayoutInflater().inflate(R.layout.header_u_game_space, mRecyclerView, false);
            headerView.findViewById(R.id.space_brief).setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    LogManager.getInstance().send(new UZoneIntroductionClickLog());
                    // The brief page opens only when a setup response is saved; otherwise the
                    // click is only logged.
                    SetupResponse config = AppPrefs.getSetupResponse();
                    if (config != null) {
                        WebViewActivity.launch(v.getContext(), null, config.baikeUrls.uZoneBrief);
                    }
                }
            });

            headerView.findViewById(R.id.game_plugin).setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    LogManager.getInstance().send(new UZonePluginClickLog());
                    PluginActivity.start(v.getContext(), null);
                }
            });
        }
        return headerView;
    }

    private GameListViewModel viewModel;

    public static UZoneFragment newInstance() {
        return new UZoneFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_u_zone;
    }

    private void observeViewModel() {
        // The view model is scoped to this fragment through ViewModelProvider(this); the callbacks
        // below are passed getViewLifecycleOwner(), so they are tied to the view's lifecycle.
        viewModel = new ViewModelProvider(this).get(GameListViewModel.class);

        final UZoneFragment fragment = this;
        viewModel.loading.g(getViewLifecycleOwner(), fragment::updateLoadingState);
        viewModel.failed.g(getViewLifecycleOwner(), fragment::updateFailedState);
        viewModel.games.g(getViewLifecycleOwner(), installedFiltered -> {
            // Updates that arrive when getActivity() is null are dropped.
            if (getActivity() == null) {
                return;
            }

            Boolean isLoading = viewModel.loading.d();
            // An empty list while loading is ignored if the database already holds a game, so the
            // empty view does not appear mid-load. Empty with loading=true and findFirst()
            // non-null returns here; empty with loading false or null is shown as empty.
            if (installedFiltered.isEmpty() && (isLoading != null && isLoading) && AppDatabase.getInstance().gameDao().findFirst() != null) {
                return;
            }

            ErrorLogger.getInstance().log("GAME_LIST", "UU空间 更新游戏列表");
            // Sorts in place by last use time, newest first: with t1=100 and t2=200, comparing 200
            // to 100 is positive, so o1 goes after o2.
            Collections.sort(installedFiltered, (o1, o2) -> {
                long t1 = GameRecordStore.getInstance().getLastUseTime(o1.localId);
                long t2 = GameRecordStore.getInstance().getLastUseTime(o2.localId);
                return Long.valueOf(t2).compareTo(t1);
            });

            // The first list builds the adapter; later lists go through submitList.
            if (gameAdapter == null) {
                gameAdapter = new VirtualListAdapter(installedFiltered);
            } else {
                gameAdapter.submitList(installedFiltered);
            }

            // The layout manager, divider, adapter and swipe helper are attached once, on the
            // first update only.
            if (headerAdapter == null) {
                headerAdapter = new HeaderFooterAdapter(gameAdapter, new GameSpaceHeaderCallback(fragment), true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(layoutManager);
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.u_zone_list_divider);
                // Without the drawable, the decoration keeps its default divider.
                if (dividerDrawable != null) {
                    dividerItemDecoration.setDrawable(dividerDrawable);
                }
                mRecyclerView.addItemDecoration(dividerItemDecoration);
                mRecyclerView.setAdapter(headerAdapter);

                // add swipe
                ItemTouchHelperCallback callback = new ItemTouchHelperCallback();
                ItemTouchHelperExtension mItemTouchHelper = new ItemTouchHelperExtension(callback);
                mItemTouchHelper.attachToRecyclerView(mRecyclerView);
                // The adapter is handed the same helper that is attached to mRecyclerView.
                gameAdapter.setItemTouchHelper(mItemTouchHelper);
            }

            if (installedFiltered.isEmpty()) {
                ErrorLogger.getInstance().log("GAME_LIST", "UU空间 游戏列表为空");
                LogManager.getInstance().send(new UZoneGameListEmptyDisplayLog());
                mEmpty.setVisibility(View.VISIBLE);
            } else {
                ErrorLogger.getInstance().log("GAME_LIST", "UU空间 游戏列表不为空");
                mEmpty.setVisibility(View.GONE);
            }
        });

        // load() is called after all three callbacks are set.
        viewModel.load();
    }

    /**
     * Failure hides the empty view; clearing failure leaves the empty view as the last games
     * update set it.
     */
    private void updateFailedState(boolean isFailed) {
        mFailed.setVisibility(isFailed ? View.VISIBLE : View.GONE);
        if (isFailed) {
            mEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Loading hides the empty view; when loading ends, the next games update decides whether it
     * shows.
     */
    private void updateLoadingState(boolean isLoading) {
        mLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (isLoading) {
            mEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Passes download progress and state changes for a game id, with mRecyclerView, to the adapter
     * once it exists.
     */
    private UUBroadcastManager.GameStateChangedAdapter gameStateListener = new UUBroadcastManager.GameStateChangedAdapter() {
        @Override
        public void onProgressChanged(String gid, int progress, String mode, long rx, long total) {
            if (gameAdapter != null) {
                gameAdapter.updateDownloadProgress(mRecyclerView, gid, progress, mode, rx, total);
            }
        }

        @Override
        public void onStateChanged(String gid, int state) {
            if (gameAdapter != null) {
                gameAdapter.updateButtonProgress(mRecyclerView, gid, state);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // The ball is hidden on every pause; only toggleFloatingBall(true) shows it again.
        toggleFloatingBall(false);
    }

    /**
     * While at least one game is active, updates the time view of every attached
     * VirtualListAdapter.Holder and reposts itself 1000 ms later. With two active games it ticks
     * once a second; with zero it runs once and stops until onResume posts it again.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (AppDatabase.getInstance().gameDao().countActive() != 0) {
                for (int i = 0, count = mRecyclerView.getChildCount(); i < count; i++) {
                    View view = mRecyclerView.getChildAt(i);
                    RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(view);
                    if (vh instanceof VirtualListAdapter.Holder) {
                        ((VirtualListAdapter.Holder) vh).updateTimeView();
                    }
                }
                HandlerUtils.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps a single chain when the fragment resumes more than once.
        HandlerUtils.remove(refreshTask);
        HandlerUtils.post(refreshTask);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The ball manager and its UZoneFloatingView exist only on supported devices.
        if (FloatingSupportUtils.isSupported()) {
            floatingBallManager = new FloatingBallManager();
            floatingBallManager.setView(getActivity(), new UZoneFloatingView(getActivity()));
        }

        // Registered here and unregistered in onDestroyView.
        UUBroadcastManager.getInstance().register(gameStateListener);
        observeViewModel();

        VirtualManager.init();
    }

    /**
     * With true, shows the ball only if its view is a UZoneFloatingView and a last boosted virtual
     * game exists; it sets that game and logs its gid. With false, dismisses the ball.
     */
    public void toggleFloatingBall(boolean isOnJumpPage) {
        if (floatingBallManager != null) {
            if (isOnJumpPage) {
                FloatingMagnetView view = floatingBallManager.getView();
                if (!(view instanceof UZoneFloatingView)) {
                    return;
                }
                UZoneFloatingView floatingView = (UZoneFloatingView) view;
                Game game = ProxyManage.getLastBoostedVirtualGame();
                if (game != null) {
                    floatingView.setGame(game);
                    floatingBallManager.show();
                    LogManager.getInstance().send(new UZoneFloatingBallDisplayLog(game.gid));
                }
            } else {
                floatingBallManager.dismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the refresh chain and the broadcast listener before super.onDestroyView().
        HandlerUtils.remove(refreshTask);
        UUBroadcastManager.getInstance().unregister(gameStateListener);
        super.onDestroyView();
    }
}
