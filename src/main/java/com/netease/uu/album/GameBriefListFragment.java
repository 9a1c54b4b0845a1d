/*
 * Shows one album's games as a paged list. A view model delivers pages, and this fragment keeps
 * the briefs gathered so far and pushes a copy of them to the adapter. Scrolling near the end asks
 * for the next page. The briefs list, hasMore and loadState are shared by the result observer, the
 * scroll listener and the footer; loadState 0 blocks further scroll loads until a later page or a
 * failure changes it. A game-state listener, registered in onViewCreated and removed in
 * onDestroyView, updates rows when a listed game's state or download progress changes.
 */
package com.netease.uu.album;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.uu.R;
import com.netease.uu.adapter.HeaderFooterAdapter;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameBrief;
import com.netease.uu.model.GameState;
import com.netease.uu.utils.MiuiUtils;
import com.netease.uu.utils.UUBroadcastManager;
import com.netease.uu.utils.state.GameStateMatcher;
import com.netease.uu.widget.AllGameFooterView;
import com.netease.uu.widget.UUToast;

import client.common.app.callback.ImageScrollListener;
import common.library.ui.view.listener.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class GameBriefListFragment extends BaseFragment {

    /**
     * Created in setupList and left null if the activity was gone then; each use of it checks for
     * null first.
     */
    private GameBriefAdapter adapter;
    /**
     * Set only when the list creates its footer, so setFooterType and setFooterVisible can find it
     * null.
     */
    private AllGameFooterView footerView;

    @BindView(R.id.failed_layout)
    View mFailedLayout;
    @BindView(R.id.game_brief_list)
    RecyclerView mListView;
    @BindView(R.id.progress_loading)
    LottieAnimationView mLoadingView;
    @BindView(R.id.tv_retry)
    View mRetry;
    private GameBriefViewModel viewModel;
    /**
     * The briefs gathered across pages. After a reset it is the list taken from the result itself,
     * and later pages are appended to that same list.
     */
    private List<GameBrief> briefs = new ArrayList();
    /**
     * Taken from the last result; the scroll listener only loads more while it is true.
     */
    private boolean hasMore = false;
    /**
     * The footer type set last. It is set to 0 just before each loadMore, and while it stays 0,
     * scrolling requests nothing.
     */
    private int loadState = 3;
    /**
     * Maps game broadcasts onto rows of this list, using indexes into the adapter's current list
     * as row positions.
     */
    private UUBroadcastManager.GameStateChangedAdapter stateListener = new UUBroadcastManager.GameStateChangedAdapter() {

        // Returns the first brief whose gid equals the broadcast gid after Game.toGid, or null
        // when there is none or no list yet.
        private GameBrief findBrief(String gid) {
            List<GameBrief> briefs;
            if (GameBriefListFragment.this.adapter == null || (briefs = GameBriefListFragment.this.adapter.getBriefs()) == null) {
                return null;
            }
            for (GameBrief brief : briefs) {
                if (brief.game.gid.equals(Game.toGid(gid))) {
                    return brief;
                }
            }
            return null;
        }

        // Refreshes only the first brief that GameStateMatcher matches and then stops.
        private void refreshState(String gid, GameState state) {
            List<GameBrief> briefs;
            if (GameBriefListFragment.this.adapter == null || (briefs = GameBriefListFragment.this.adapter.getBriefs()) == null) {
                return;
            }
            for (int i = 0; i < briefs.size(); i++) {
                if (GameStateMatcher.matches(gid, state, briefs.get(i).game)) {
                    GameBriefListFragment.this.adapter.refreshItemAt(GameBriefListFragment.this.mListView, i);
                    return;
                }
            }
        }

        // Writes the new progress into the listed game itself, which the adapter's list shares,
        // and rebinds the row only when the value changed. The first gid match ends the search
        // either way.
        private void updateProgress(String gid, int progress) {
            List<GameBrief> briefs;
            if (GameBriefListFragment.this.adapter == null || (briefs = GameBriefListFragment.this.adapter.getBriefs()) == null) {
                return;
            }
            for (int i = 0; i < briefs.size(); i++) {
                GameBrief brief = briefs.get(i);
                if (brief.game.gid.equals(Game.toGid(gid))) {
                    if (brief.game.progress != progress) {
                        brief.game.progress = progress;
                        GameBriefListFragment.this.adapter.updateProgressAt(GameBriefListFragment.this.mListView, i);
                        return;
                    }
                    return;
                }
            }
        }

        // Shows a toast only for games in this list. Type 0 gives the unknown download error text
        // and types 2 to 7 each give their own text, with 7 depending on MIUI. Any other type
        // shows nothing.
        @Override
        public void onDownloadFailed(String gid, int failedType) {
            if (findBrief(gid) == null) {
                return;
            }
            if (failedType != 0) {
                switch (failedType) {
                    case 2:
                        UUToast.display(R.string.download_failed_network_error);
                        return;
                    case 3:
                        UUToast.display(R.string.download_failed_unzip_error);
                        return;
                    case 4:
                        UUToast.display(R.string.download_failed_insufficient_storage);
                        return;
                    case 5:
                        UUToast.display(R.string.download_failed_storage_unavailable);
                        return;
                    case 6:
                        UUToast.display(R.string.cancel_installation);
                        return;
                    case 7:
                        if (MiuiUtils.isMiui()) {
                            UUToast.display(R.string.miui_install_split_apk_failed_hint);
                            return;
                        } else {
                            UUToast.display(R.string.unknown_error);
                            return;
                        }
                    default:
                        return;
                }
            } else {
                UUToast.display(R.string.download_failed_unknown_error);
            }
        }

        @Override
        public void onDownloadProgress(String gid, int progress, String path, long speed, long size) {
            updateProgress(gid, progress);
        }

        @Override
        public void onStateChanged(String gid, GameState state) {
            refreshState(gid, state);
        }

        @Override
        public void onProgressChanged(String gid, int progress) {
            updateProgress(gid, progress);
        }
    };

    /**
     * If the activity is gone or finishing, nothing is built and adapter stays null.
     */
    private void setupList(int type) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        this.adapter = new GameBriefAdapter();
        this.adapter.setViewType(type);
        // The album id used in click logs comes from the activity's intent, not from this
        // fragment's arguments.
        this.adapter.setAlbumId(getActivity().getIntent().getStringExtra("album_id"));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), 1);
        Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.my_game_list_divider);
        // The divider is added only if its drawable resolves.
        if (dividerDrawable != null) {
            divider.setDrawable(dividerDrawable);
            this.mListView.addItemDecoration(divider);
        }
        // A one-column GridLayoutManager is a LinearLayoutManager, so the scroll listener below
        // can read positions from it.
        this.mListView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // With no item animator, rebinds and appended pages are drawn without animation.
        this.mListView.setItemAnimator(null);
        // The wrapper gives the list one footer and no header.
        this.mListView.setAdapter(new HeaderFooterAdapter(this.adapter, new HeaderFooterAdapter.ExtraViewsCallback() {
            @Override
            public View createHeaderView() {
                return null;
            }

            @Override
            public boolean hasHeader() {
                return false;
            }

            @Override
            public boolean hasFooter() {
                return true;
            }

            @Override
            public View createFooterView() {
                // Kept in footerView so later result handling can switch its type.
                GameBriefListFragment.this.footerView = new AllGameFooterView(GameBriefListFragment.this.getActivity());
                GameBriefListFragment.this.footerView.setOnReloadClickListener(new SafeClickListener() {
                    @Override
                    protected void onViewClick(View v) {
                        // Footer type 0 also sets loadState to 0, so scrolling does not request
                        // the page again while this retry is pending.
                        GameBriefListFragment.this.setFooterType(0);
                        GameBriefListFragment.this.viewModel.loadMore();
                    }
                });
                GameBriefListFragment.this.footerView.setType(3);
                return GameBriefListFragment.this.footerView;
            }
        }));
        this.mListView.addOnScrollListener(new ImageScrollListener(com.netease.uu.utils.ImageLoader.getInstance(), false, true) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int currentLastVisiblePosition = 0;
                if (GameBriefListFragment.this.hasMore) {
                    int totalItemCount = 0;
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        totalItemCount = layoutManager.getItemCount();
                        currentLastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    }
                    // Load the next page while scrolling down near the end of the list
                    if (dy > 0 && totalItemCount < 20 + currentLastVisiblePosition && GameBriefListFragment.this.loadState != 0) {
                        // Reached when fewer than 20 items lie past the last visible one. With 50
                        // items, a last visible position of 31 gives 50 < 51 and loads, while 30
                        // gives 50 < 50 and does not.
                        GameBriefListFragment.this.setFooterType(0);
                        GameBriefListFragment.this.viewModel.loadMore();
                    }
                }
            }
        });
    }

    /**
     * The mode is stored under "type" and the album under "album_id". No sort is stored, so
     * onViewCreated loads with sort -1.
     */
    public static GameBriefListFragment newInstance(String albumId, int viewType) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", viewType);
        bundle.putString("album_id", albumId);
        GameBriefListFragment fragment = new GameBriefListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Like newInstance, but also stores the sort index that onViewCreated reads.
     */
    public static GameBriefListFragment newInstanceWithSort(String albumId, int viewType, int sort) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", viewType);
        bundle.putInt("sort", sort);
        bundle.putString("album_id", albumId);
        GameBriefListFragment fragment = new GameBriefListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null result with nothing shown replaces the loading view with the failed layout, and a
     * null result after items sets the footer to 1. Page 0 hides loading and failure and replaces
     * the list; a later page sets the footer to 3 and appends.
     */
    private void observeBriefs(String albumId) {
        this.viewModel = new GameBriefViewModel(albumId);
        this.viewModel.observe(this, result -> {
            if (result == null && GameBriefListFragment.this.briefs.isEmpty()) {
                GameBriefListFragment.this.showLoading(false);
                GameBriefListFragment.this.showFailed(true);
            } else if (result == null) {
                GameBriefListFragment.this.setFooterType(1);
            } else {
                if (result.page == 0) {
                    GameBriefListFragment.this.showLoading(false);
                    GameBriefListFragment.this.showFailed(false);
                } else {
                    GameBriefListFragment.this.setFooterType(3);
                }
                GameBriefListFragment.this.hasMore = result.hasMore;
                // Only modes 4 and 6 take the action bar title from the result, and only when the
                // host has a support action bar.
                if (GameBriefListFragment.this.getArguments() != null && (GameBriefListFragment.this.getArguments().getInt("type") == 4 || GameBriefListFragment.this.getArguments().getInt("type") == 6)
                        && GameBriefListFragment.this.getActivity() instanceof AppCompatActivity) {
                    ActionBar actionBar = ((AppCompatActivity) GameBriefListFragment.this.getActivity()).getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setTitle(result.title);
                    }
                }
                GameBriefListFragment.this.showBriefs(result.briefs, result.page == 0);
            }
        });
    }

    /**
     * loadState is updated even when no footer exists yet, so the scroll check works before the
     * footer is created.
     */
    private void setFooterType(int loadType) {
        AllGameFooterView allGameFooterView = this.footerView;
        if (allGameFooterView != null) {
            allGameFooterView.setType(loadType);
        }
        this.loadState = loadType;
    }

    /**
     * A reset keeps the given list as the field. Otherwise new briefs are appended in order unless
     * equals finds them already present, so a page that overlaps the last one adds only its new
     * games.
     */
    private void showBriefs(List<GameBrief> briefs, boolean isReset) {
        if (isReset) {
            this.briefs = briefs;
        } else {
            for (GameBrief brief : briefs) {
                if (!this.briefs.contains(brief)) {
                    this.briefs.add(brief);
                }
            }
        }
        GameBriefAdapter gameBriefAdapter = this.adapter;
        if (gameBriefAdapter != null) {
            // A new list instance so the differ sees appended pages
            gameBriefAdapter.submitList(new ArrayList<>(this.briefs));
        }
    }

    private void showFailed(boolean show) {
        if (show) {
            this.mFailedLayout.setVisibility(0);
        } else {
            this.mFailedLayout.setVisibility(8);
        }
    }

    /**
     * Hiding also cancels the animation, so it does not keep playing while gone. 0 is VISIBLE and
     * 8 is GONE.
     */
    private void showLoading(boolean show) {
        if (show) {
            this.mLoadingView.playAnimation();
            this.mLoadingView.setVisibility(0);
            return;
        }
        this.mLoadingView.cancelAnimation();
        this.mLoadingView.setVisibility(8);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_brief_list;
    }

    /**
     * observeBriefs runs first because it creates the view model that the footer, the scroll
     * listener and the retry button call. Without an activity or arguments, nothing is set up and
     * viewModel stays null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getActivity() == null || getArguments() == null) {
            return;
        }
        observeBriefs(getArguments().getString("album_id"));
        setupList(getArguments().getInt("type"));
        this.mRetry.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Retrying the first load shows the loading view again and hides the failed layout
                // before asking the view model.
                GameBriefListFragment.this.showLoading(true);
                GameBriefListFragment.this.showFailed(false);
                GameBriefListFragment.this.viewModel.retry();
            }
        });
        showLoading(true);
        // Sort is -1 when the fragment was made without one.
        this.viewModel.loadBySort(getArguments().getInt("sort", -1));
        // Paired with the removal in onDestroyView.
        UUBroadcastManager.getInstance().addGameStateListener(this.stateListener);
    }

    /**
     * Clears the shown list before loading another album, so the next page 0 result starts from
     * empty. It needs the view model created in onViewCreated.
     */
    void reloadAlbum(String albumId) {
        showLoading(true);
        showFailed(false);
        showBriefs(new ArrayList(), true);
        this.viewModel.loadAlbum(albumId);
    }

    /**
     * Clears the list the same way reloadAlbum does, then loads with the given sort index.
     */
    void reloadSorted(int sortIndex) {
        showLoading(true);
        showFailed(false);
        showBriefs(new ArrayList(), true);
        this.viewModel.loadBySort(sortIndex);
    }

    @Override
    public void onDestroyView() {
        UUBroadcastManager.getInstance().removeGameStateListener(this.stateListener);
        super.onDestroyView();
    }

    /**
     * The sort picker of the category view: selecting a sort (0 overall, 1 latest) loads the list
     * again in it.
     */
    public final CategorySelector categorySelector = new CategorySelector();

    public class CategorySelector {
        public void select(int sort) {
            reloadSorted(sort);
        }
    }

    /**
     * Shows or hides the loading animation view, not a list header.
     */
    public void setHeaderVisible(boolean visible) {
        showLoading(visible);
    }

    /**
     * Does nothing before the footer has been created.
     */
    public void setFooterVisible(boolean visible) {
        if (footerView != null) {
            footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reset replaces the list; otherwise the items are appended, skipping any already present.
     */
    public void setItems(List<GameBrief> items, boolean reset) {
        showBriefs(items, reset);
    }
}
