/*
 * Shows leaderboard categories as tabs over a paged view, with one LeaderboardTabFragment per
 * category rank id. The category list is requested when the page becomes visible, or when the view
 * is created if it became visible first. The loading, error and content states swap the visibility
 * and background colors of the bound views. A successful response replaces the pager adapter, logs
 * tab selections and displayed tabs, and applies any rank id asked for through selectRankId before
 * the data arrived. The retry button reruns the same load.
 */
package com.netease.uu.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import client.common.app.callback.ApiCallback;
import com.netease.ps.framework.utils.LogManager;
import app.common.client.request.leaderboard.CategoriesRequest;
import common.library.ui.view.listener.SafeClickListener;

import com.android.volley.VolleyError;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.R;
import com.netease.uu.model.leaderboard.Category;
import com.netease.uu.model.log.leaderboard.LeaderboardSingleClickLog;
import com.netease.uu.model.log.leaderboard.LeaderboardSingleViewLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.LeaderboardCategoriesResponse;
import com.netease.uu.widget.LeaderBoardTabLayout;

import java.util.List;

public class LeaderboardFragment extends BaseFragment {
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.top_bar)
    View mTopBar;
    @BindView(R.id.tabs)
    LeaderBoardTabLayout mTabs;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.loading)
    View mLoading;
    @BindView(R.id.failed_container)
    View mFailedContainer;
    @BindView(R.id.tv_retry)
    View mRetry;

    /**
     * Null until the first successful load. The adapter, the displayed-tab logger and
     * indexOfRankId all read it, so code that uses it either checks it first or runs only after a
     * load.
     */
    private List<Category> categories;

    // Rank to select once the categories have been loaded.
    private String pendingRankId;
    // Set when the page became visible before its view existed; onViewCreated then loads.
    private boolean loadOnViewCreated;

    /**
     * Each call first shows the loading state, which also hides the failure panel, because
     * showContentState does not hide that panel itself.
     */
    private void loadCategories() {
        showLoadingState();
        sendRequest(new CategoriesRequest(new ApiCallback<LeaderboardCategoriesResponse>() {
            @Override
            public void onSuccess(final LeaderboardCategoriesResponse response) {
                showContentState();
                categories = response.categories;

                // Dropping earlier listeners keeps a repeated load from adding a second click
                // logger, so each page selection logs once. The tabs are then linked to the pager
                // again.
                mPager.clearOnPageChangeListeners();
                mTabs.setupWithViewPager(mPager, true);
                // A fresh adapter is built on each success from the new list, and getItem passes
                // each category's rankId to its tab fragment.
                mPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), 1) {
                    @Override
                    public Fragment getItem(int position) {
                        return LeaderboardTabFragment.newInstance(categories.get(position).rankId);
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return categories.get(position).name;
                    }

                    @Override
                    public int getCount() {
                        return categories.size();
                    }
                });

                mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        String rankId = response.categories.get(position).rankId;
                        LogManager.getInstance().log(new LeaderboardSingleClickLog(rankId));
                    }
                });

                // The stored rank id is applied after every successful load, without animation,
                // because the pages have just been built.
                if (pendingRankId != null) {
                    mPager.setCurrentItem(indexOfRankId(pendingRankId));
                }
            }

            @Override
            public void onError(VolleyError error) {
                showErrorState();
            }

            @Override
            public boolean onFailure(FailureResponse<LeaderboardCategoriesResponse> response) {
                showErrorState();
                return false;
            }
        }));
    }

    /**
     * A linear scan that returns the position of the first category with this rankId, or 0 when
     * none matches, so an unknown id falls back to the first tab. For rank ids [a, b, c], "c"
     * gives 2 and "x" gives 0. It expects categories to be non-null.
     */
    private int indexOfRankId(String rankId) {
        int index = 0;
        for (Category c : categories) {
            if (c.rankId.equals(rankId)) return index;
            index += 1;
        }
        return 0;
    }

    /**
     * The error state paints the status bar, top bar and tabs with the status bar color, and
     * showContentState makes them transparent again.
     */
    private void showErrorState() {
        mLoading.setVisibility(View.GONE);
        mFailedContainer.setVisibility(View.VISIBLE);
        mStatusBar.setBackgroundResource(R.color.status_bar_color);
        mTopBar.setBackgroundResource(R.color.status_bar_color);
        mTabs.setVisibility(View.GONE);
        mTabs.setBackgroundResource(R.color.status_bar_color);
    }

    private void showLoadingState() {
        mLoading.setVisibility(View.VISIBLE);
        mFailedContainer.setVisibility(View.GONE);
        mTabs.setVisibility(View.GONE);
    }

    private void showContentState() {
        mLoading.setVisibility(View.GONE);
        mStatusBar.setBackgroundResource(R.color.transparent);
        mTopBar.setBackgroundResource(R.color.transparent);
        mTabs.setVisibility(View.VISIBLE);
        mTabs.setBackgroundResource(R.color.transparent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only while the pager has no adapter, so after a failure the next visible call
        // tries again. Before the view exists, the load waits for onViewCreated.
        loadOnViewCreated = isVisibleToUser && mPager == null;
        if (isVisibleToUser && mPager != null && mPager.getAdapter() == null) {
            loadCategories();
        }
        // Hiding the page also tells the tab layout that it is hidden, while refreshTabVisibility
        // passes the current hint either way.
        if (mTabs != null && !isVisibleToUser) {
            mTabs.setUserVisibleHint(false);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_leaderboard;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The status bar view takes the height of the top system inset and is hidden when that
        // inset is 0.
        mStatusBar.setOnApplyWindowInsetsListener((view1, insets) -> {
            mStatusBar.getLayoutParams().height = insets.getSystemWindowInsetTop();
            mStatusBar.setVisibility(mStatusBar.getLayoutParams().height == 0 ? View.GONE : View.VISIBLE);
            return insets;
        });

        mRetry.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                loadCategories();
            }
        });

        // The visible items are tab positions, and each one logs a view event for that category's
        // rank id. Nothing is logged before categories arrive.
        mTabs.setOnItemDisplayedListener(visibleItems -> {
            if (categories != null && categories.size() > 0) {
                for (int i : visibleItems) {
                    LogManager.getInstance().log(new LeaderboardSingleViewLog(categories.get(i).rankId));
                }
            }
        });

        mTabs.setupWithViewPager(mPager, true);
        // Keeps up to three pages on each side of the current one alive.
        mPager.setOffscreenPageLimit(3);
        if (loadOnViewCreated) {
            loadCategories();
        }
    }

    /**
     * Before categories are loaded, or while the list is empty, the id is stored and applied at
     * the end of the next successful load. Otherwise the pager scrolls with animation to the
     * matching tab, or to the first tab when the id is unknown.
     */
    public void selectRankId(String rankId) {
        if (categories == null || categories.isEmpty()) {
            pendingRankId = rankId;
        } else {
            mPager.setCurrentItem(indexOfRankId(rankId), true);
        }
    }

    void refreshTabVisibility() {
        mTabs.setUserVisibleHint(getUserVisibleHint());
    }
}
