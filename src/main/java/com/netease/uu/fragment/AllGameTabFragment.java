/*
 * Shows the games of one category in a grid, or in a single column in preview mode, filled first
 * from the category DAO and then page by page from the network. onCreate reads the arguments and
 * builds the item adapter; onViewCreated checks the category, sets up the grid, scroll-triggered
 * paging and the footer, shows the stored games and calls refreshData. refreshData starts
 * loadGames(0), or in preview mode loadFollowedGames, which fetches the followed ids first. Each
 * page response goes through showGames, which on a serial background task flags followed games,
 * caches them, stores page 0 and merges the page into games before handing the list to the
 * adapter. A returned result carrying "user_desc" is posted with PostGameRequest.
 */
package com.netease.uu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.uu.utils.ErrorLogger;
import com.netease.ps.framework.utils.LogManager;
import client.common.app.callback.ApiCallback;
import client.common.app.callback.ImageScrollListener;
import client.common.app.callback.NotificationPermissionCallback;
import client.common.app.request.game.GetCategoryGamesRequest;
import client.common.app.request.game.GetFollowedGamesRequest;
import client.common.app.request.game.PostGameRequest;
import com.netease.ps.framework.network.RequestManager;
import common.library.ui.view.listener.SafeClickListener;

import com.android.volley.VolleyError;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.uu.R;
import com.netease.uu.activity.PostGameActivity;
import com.netease.uu.adapter.AllGameAdapter;
import com.netease.uu.adapter.HeaderFooterAdapter;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.dialog.UUBottomDialog;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameState;
import com.netease.uu.model.log.BaseLog;
import com.netease.uu.model.log.ClickAllGameAddGameLog;
import com.netease.uu.model.log.PushSwitchLog;
import com.netease.uu.model.response.CategoryGamesResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.FollowedResponse;
import com.netease.uu.model.response.SimpleResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.CrashReporter;
import com.netease.uu.utils.NotificationSettingsHelper;
import com.netease.uu.utils.PushNotificationUtils;
import com.netease.uu.utils.UUBroadcastManager;
import com.netease.uu.utils.cache.GameCacheManager;
import com.netease.uu.widget.AllGameFooterView;
import com.netease.uu.widget.UUToast;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AllGameTabFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.add_game)
    Button mAddGame;
    @BindView(R.id.preview_empty)
    View mPreviewEmpty;
    @BindView(R.id.loading)
    View mLoading;
    @BindView(R.id.layout_failed)
    View mFailedLayout;
    @BindView(R.id.tv_retry)
    View mRetry;

    private AllGameAdapter adapter;
    /**
     * Null until the followed ids arrive; once set, loadFollowedGames skips the request and goes
     * straight to page 0.
     */
    private List<String> followedGids = null;
    /**
     * Merged list shown so far, written only by mergeGames on the background task; null before the
     * first merge.
     */
    private List<Game> games;
    /**
     * True while a page request is in flight; loadGames returns at once while it is set, so fast
     * scrolling cannot start overlapping requests.
     */
    private boolean loading;
    /**
     * Page of the last successful response, set before the empty-page skip; the scroll listener
     * and the footer reload ask for currentPage + 1.
     */
    private int currentPage;
    private String categoryName;

    /**
     * Forwards download progress and state broadcasts to the item adapter; added in onViewCreated
     * and removed in onDestroyView, so it is registered only while the view exists.
     */
    private UUBroadcastManager.GameStateChangedAdapter stateListener = new UUBroadcastManager.GameStateChangedAdapter() {
        @Override
        public void onDownloadProgressChanged(String gid, int percentile, String key, long progress, long totalSize) {
            adapter.updateProgress(
                    mRecyclerView,
                    gid,
                    percentile);
        }

        @Override
        public void onGameStateChanged(String gid, GameState gameState) {
            adapter.updateGameState(gid, gameState);
        }

        @Override
        public void onProgressChanged(String gid, int progress) {
            adapter.updateProgress(
                    mRecyclerView,
                    gid,
                    progress);
        }
    };

    /**
     * From the "is_preview" argument; it selects the single-column layout, the followed-games load
     * path and the followed flags in showGames.
     */
    private boolean previewMode = false;
    /**
     * Holds the "category" argument, which is the key for the DAO and the requests. -1 means no
     * argument was given; onViewCreated then reports it and finishes getActivity().
     */
    private int categoryIndex = -1;
    // Footer state: 0 loading, 1 reload, 2 no more pages
    private int footerType = 0;

    /**
     * Created by the HeaderFooterAdapter callback when it builds the footer; until then
     * setFooterType only records footerType.
     */
    private AllGameFooterView footerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_game_tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            previewMode = getArguments().getBoolean("is_preview", false);
            categoryIndex = getArguments().getInt("category", -1);
            categoryName = getArguments().getString("name", null);
        }
        // Built once per fragment instance rather than per view, so a recreated view reuses it;
        // each item click is logged with its type and game id.
        adapter = new AllGameAdapter(9, previewMode);
        adapter.setListener((position, type, gid) -> LogManager.getInstance().log(BaseLog.baseLogFromPropertyStringValueList(
                "CLICK_ALL_GAMES_ITEM_BEHAVIOR",
                "type", type,
                "gid", gid)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity and a context are both needed below for resources, the footer and the
        // layout manager.
        if (getActivity() == null || getContext() == null) return;

        if (categoryIndex == -1) {
            Exception e = new Exception("category index invalid");
            e.printStackTrace();
            CrashReporter.report(e);
            getActivity().finish();
            return;
        }

        mRetry.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                refreshData();
            }
        });

        // Same action as the footer's add-game button: open the post screen for a result, and log
        // the click only when the preference allows it.
        mAddGame.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                PostGameActivity.startForResult(AllGameTabFragment.this);
                if (AppPrefs.shouldLogAddGameClick()) {
                    LogManager.getInstance().log(new ClickAllGameAddGameLog(categoryName));
                }
            }
        });

        final GridLayoutManager spanManager;

        // In preview mode each item takes a whole row.
        if (previewMode) {
            spanManager = new GridLayoutManager(getContext(), 1);
        } else {
            int normalItemSize = getResources().getDimensionPixelSize(R.dimen.all_game_horizontal_size);
            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            // Integer division gives the number of spans that fit, raised to at least 4: 1080 px
            // over 200 px gives 5 spans, while 720 px gives 3 and becomes 4.
            int normalMeasuredSpanCount = screenWidth / normalItemSize;

            final int MIN_NORMAL_SPAN_COUNT = 4;

            spanManager = new GridLayoutManager(getContext(),
                    Math.max(normalMeasuredSpanCount, MIN_NORMAL_SPAN_COUNT));
        }

        // The footer spans the whole row
        spanManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Relies on the footer being the wrapped adapter's last position; it takes all spans,
            // so it fills a row of its own.
            @Override
            public int getSpanSize(int i) {
                return mRecyclerView.getAdapter() != null &&
                        i == mRecyclerView.getAdapter().getItemCount() - 1 ?
                        spanManager.getSpanCount() :
                        1;
            }
        });

        mRecyclerView.setLayoutManager(spanManager);

        mRecyclerView.addOnScrollListener(new ImageScrollListener(com.netease.uu.utils.ImageLoader.getInstance(), false, true) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = 0;
                int lastVisibleItem = 0;

                // GridLayoutManager extends LinearLayoutManager, so the grid set above passes this
                // check.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager =
                            (LinearLayoutManager) recyclerView.getLayoutManager();

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                }

                // Loads ahead when scrolling down with fewer than 20 items past the last visible
                // one: 50 items with item 31 visible gives 50 < 51, so the next page is requested.
                // loadGames ignores the call while loading or after the last page.
                if (dy > 0 && totalItemCount < lastVisibleItem + 20) {
                    loadGames(currentPage + 1);
                }
            }
        });

        // Paired with the removal in onDestroyView, so each created view adds the listener once.
        UUBroadcastManager.getInstance().addGameStateListener(stateListener);

        // Wraps the game adapter with a footer and no header; the footer carries the add-game and
        // reload buttons.
        mRecyclerView.setAdapter(new HeaderFooterAdapter(adapter, new HeaderFooterAdapter.ExtraViewsCallback() {
            @Override
            public View createHeader() {
                return null;
            }

            @Override
            public View createFooter() {
                footerView = new AllGameFooterView(AllGameTabFragment.this.getActivity());
                footerView.setOnAddGameClickListener(new SafeClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        PostGameActivity.startForResult(AllGameTabFragment.this);
                        if (AppPrefs.shouldLogAddGameClick()) {
                            LogManager.getInstance().log(new ClickAllGameAddGameLog(categoryName));
                        }
                    }
                });
                footerView.setOnReloadClickListener(new SafeClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        loadGames(currentPage + 1);
                    }
                });
                // Applies any footer state that was set before the footer existed.
                footerView.setType(footerType);
                return footerView;
            }

            @Override
            public boolean hasHeader() {
                return false;
            }

            @Override
            public boolean hasFooter() {
                return true;
            }
        }));

        // Stored games appear first with fromCache true, which skips the empty view and the
        // write-back; refreshData then fetches from the network.
        showGames(AppDatabase.getInstance().categoryDao().getCategoryGames(categoryIndex), true);
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10001 with RESULT_OK and a "user_desc" extra is handled. A null
        // description stops here, while the package and game name are passed on as read, possibly
        // null.
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("user_desc")) {
                    final String desc = data.getStringExtra("user_desc");
                    final String packageName = data.getStringExtra("game_package");
                    final String gameName = data.getStringExtra("game_name");

                    if (desc == null) {
                        return;
                    }

                    sendRequest(new PostGameRequest(desc, packageName, gameName, new ApiCallback<SimpleResponse>() {
                        @Override
                        public void onError(VolleyError e) {
                            e.printStackTrace();
                            UUToast.display(R.string.post_no_game_failed);
                        }

                        @Override
                        public boolean onFailure(FailureResponse<SimpleResponse> failureResponse) {
                            UUToast.display(R.string.post_no_game_failed);
                            return false;
                        }

                        @Override
                        public void onSuccess(SimpleResponse response) {
                            // The notification dialog appears at most once, only while push is off
                            // and getContext() is not null; otherwise a toast is shown.
                            // markGamePosted runs in both branches.
                            if (AppPrefs.isFeedbackNotificationDialogShown() || AppPrefs.isPushEnabled()
                                    || AllGameTabFragment.this.getContext() == null) {
                                UUToast.display(R.string.post_no_game_success);
                            } else {
                                AppPrefs.setFeedbackNotificationDialogShown();
                                UUBottomDialog dialog = new UUBottomDialog(AllGameTabFragment.this.getContext());
                                dialog.setMessage(R.string.feedback_game_enable_notification_message);
                                dialog.setPositiveButton(R.string.push_hint_positive, new SafeClickListener() {
                                    @Override
                                    protected void onViewClick(View v) {
                                        enableGameFeedbackNotification();
                                    }
                                });
                                // Cancelling the dialog logs the push switch as off with the
                                // "no_game_feedback" source.
                                dialog.setOnCancelListener(dialog1 -> LogManager.getInstance().log(new PushSwitchLog(false, "no_game_feedback")));
                                dialog.show();
                            }
                            AppPrefs.markGamePosted();
                        }
                    }));
                }
            }
        }
        // The superclass receives every result, whether handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        UUBroadcastManager.getInstance().removeGameStateListener(stateListener);
        super.onDestroyView();
    }

    /**
     * Uses RequestManager directly instead of sendRequest. Success ends in loadGames(0); a network
     * error is also written to ErrorLogger, and both error and failure hide the spinner and call
     * showFailedState.
     */
    private void loadFollowedGames() {
        if (followedGids != null) {
            loadGames(0);
        } else {
            RequestManager.getInstance(getContext()).add(new GetFollowedGamesRequest(new ApiCallback<FollowedResponse>() {
                @SuppressLint("StaticFieldLeak")
                @Override
                public void onSuccess(FollowedResponse response) {
                    followedGids = response.followed;
                    loadGames(0);
                }

                @Override
                public void onError(VolleyError e) {
                    ErrorLogger.getInstance().log(
                            "GAME_LIST",
                            "获取关注游戏列表时发生网络错误: " + e.getMessage()
                    );
                    mLoading.setVisibility(View.GONE);
                    showFailedState(true);
                }

                @Override
                public boolean onFailure(FailureResponse<FollowedResponse> failureResponse) {
                    mLoading.setVisibility(View.GONE);
                    showFailedState(true);
                    return false;
                }
            }));
        }
    }

    private void loadGames(int page) {
        // One request at a time: a call made while loading is dropped, not queued.
        if (loading) return;

        // Later pages stop after the last page (footer 2) and otherwise show the loading footer;
        // page 0 never changes the footer.
        if (page > 0) {
            if (footerType == 2) {
                return;
            }
            setFooterType(0);
        }

        loading = true;

        final int finalPage = page;
        // Page 0 sends this category's stored last-update stamp; later pages send null.
        String timestamp = page == 0 ? AppDatabase.getInstance().categoryDao().getLastUpdate(categoryIndex) : null;
        sendRequest(new GetCategoryGamesRequest(categoryIndex,
                page,
                timestamp,
                new ApiCallback<CategoryGamesResponse>() {
                    @Override
                    public void onSuccess(CategoryGamesResponse response) {
                        // Cleared before the skip below, so the recursive loadGames is not blocked
                        // by its own guard.
                        loading = false;
                        currentPage = finalPage;
                        // Skip empty pages that still have more after them
                        if (response.hasNext && response.games.isEmpty() && !response.useCache) {
                            loadGames(currentPage + 1);
                            return;
                        }

                        // Footer 2 makes every later loadGames call for a page above 0 return
                        // early.
                        if (!response.hasNext) {
                            setFooterType(2);
                        }

                        // An empty page marked useCache keeps the current list and only hides the
                        // spinner; an empty page without it reaches showGames, which shows the
                        // empty view on page 0.
                        if (!response.games.isEmpty() || !response.useCache) {
                            showGames(response.games, false);
                        } else {
                            mLoading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(VolleyError e) {
                        loading = false;
                        mLoading.setVisibility(View.GONE);
                        // A page 0 error goes to showFailedState, which shows the failed layout
                        // only when nothing is stored; a later page turns the footer into the
                        // reload button.
                        if (finalPage == 0) {
                            showFailedState(true);
                        } else {
                            setFooterType(1);
                        }
                    }

                    @Override
                    public boolean onFailure(FailureResponse<CategoryGamesResponse> failureResponse) {
                        // Same handling as onError.
                        loading = false;
                        mLoading.setVisibility(View.GONE);
                        if (finalPage == 0) {
                            showFailedState(true);
                        } else {
                            setFooterType(1);
                        }
                        return false;
                    }
                }));
    }

    private void setFooterType(int type) {
        footerType = type;
        if (footerView != null) {
            footerView.setType(footerType);
        }
    }

    /**
     * LinkedHashSet keeps first-seen order and drops repeats by Game equality, keeping the earlier
     * object: old [A, B] and new [B, C] give [A, B, C]. games gets one copy and the caller
     * another, so the adapter's list is not the one that later merges read.
     */
    private List<Game> mergeGames(List<Game> oldGames, List<Game> newGames) {
        Set<Game> uniqueGameSet = new LinkedHashSet<>();
        if (oldGames != null && !oldGames.isEmpty()) {
            uniqueGameSet.addAll(oldGames);
        }
        if (newGames != null && !newGames.isEmpty()) {
            uniqueGameSet.addAll(newGames);
        }
        games = new ArrayList<>(uniqueGameSet);
        return new ArrayList<>(uniqueGameSet);
    }

    @SuppressLint("StaticFieldLeak")
    private void showGames(final List<Game> newGames, final boolean fromCache) {
        // From the cache, an empty list changes nothing and leaves the spinner for the network
        // load; from network page 0 it shows the empty view.
        if (newGames.isEmpty()) {
            if (currentPage == 0 && !fromCache) {
                mPreviewEmpty.setVisibility(View.VISIBLE);
                mLoading.setVisibility(View.GONE);
            }
            return;
        }

        // SERIAL_EXECUTOR runs these tasks one after another, so merges into games do not overlap
        // and apply in submit order.
        new AsyncTask<Void, Void, List<Game>>() {
            @Override
            protected List<Game> doInBackground(Void... args) {
                if (!newGames.isEmpty()) {
                    // Followed flags are set only in preview mode, and only once the followed ids
                    // are known.
                    if (previewMode && followedGids != null) {
                        for (Game game : newGames) {
                            game.followed = followedGids.contains(game.gid);
                        }
                    }

                    GameCacheManager.getInstance().cacheGames(newGames);
                }

                // Only network page 0 is stored, stamped with the current time. The initial
                // stored display does not write here.
                if (currentPage == 0 && !fromCache) {
                    AppDatabase.getInstance().categoryDao().saveCategoryGames(categoryIndex, newGames);
                    AppDatabase.getInstance().categoryDao().setLastUpdateTime(categoryIndex, System.currentTimeMillis());
                }

                // Merges into the games already shown, so network page 0 arriving after the stored
                // list keeps the stored order and appends only new games.
                return mergeGames(games, newGames);
            }

            @Override
            protected void onPostExecute(List<Game> result) {
                // Runs on the main thread; the adapter receives the merged copy.
                mLoading.setVisibility(View.GONE);
                adapter.setGames(result);
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Does nothing without getActivity(). The message toast is skipped when the user chose
     * do-not-ask-again.
     */
    private void enableGameFeedbackNotification() {
        if (getActivity() == null) return;

        LogManager.getInstance().log(new PushSwitchLog(true, "no_game_feedback"));
        PushNotificationUtils.requestPermission(getActivity(), true, new NotificationPermissionCallback() {
            @Override
            public void onOpenSettings() {
                NotificationSettingsHelper.openSettings(AllGameTabFragment.this.getActivity());
            }

            @Override
            public void onResult(boolean donotAskAgain, String message) {
                if (!donotAskAgain) {
                    UUToast.display(message);
                }
            }
        });
    }

    /**
     * Shows the spinner and hides the failed layout before loading; preview mode needs the
     * followed ids, so it goes through loadFollowedGames.
     */
    private void refreshData() {
        mLoading.setVisibility(View.VISIBLE);
        showFailedState(false);

        if (previewMode) {
            loadFollowedGames();
        } else {
            loadGames(0);
        }
    }

    /**
     * A failure shows the failed layout only when the DAO has no games for this category, so a
     * stored list stays on screen; false hides the layout.
     */
    private void showFailedState(boolean fail) {
        if (fail) {
            List<Game> games = AppDatabase.getInstance().categoryDao().getCategoryGames(categoryIndex);
            if (games == null || games.isEmpty()) {
                mFailedLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mFailedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The argument keys match those read in onCreate; category becomes categoryIndex.
     */
    static AllGameTabFragment newInstance(final int category, final String name, boolean isPreview) {
        AllGameTabFragment fragment = new AllGameTabFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putString("name", name);
        args.putBoolean("is_preview", isPreview);
        fragment.setArguments(args);
        return fragment;
    }

}
