/*
 * Shows the game categories as tabs over a ViewPager, with one AllGameTabFragment per category
 * built by the inner adapter from the shared categories list. onViewCreated wires the views and,
 * 1500 ms later, starts observing the CategoryViewModel. Each non-empty emission replaces the
 * list, rebuilds the tabs, re-evaluates the badges and applies any tab requested before data
 * arrived. retryLoad sends a category list request whose CategoryListCallback stores the result or
 * shows the failed layout here. Badge flags for the first and the last tab survive instance-state
 * saving and are cleared when the user reaches those pages.
 */
package com.netease.uu.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.netease.ps.framework.utils.LogManager;
import client.common.app.request.game.GetCategoryListRequest;
import common.library.ui.view.listener.SafeClickListener;

import com.google.android.material.tabs.TabLayout;
import com.netease.uu.R;
import com.netease.uu.activity.SearchGameActivity;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.database.viewmodel.CategoryViewModel;
import com.netease.uu.model.Category;
import com.netease.uu.model.log.GameCategoryLog;
import com.netease.uu.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class AllGameFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.search)
    View mSearch;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.loading)
    View mLoading;
    @BindView(R.id.layout_failed)
    View mFailedLayout;
    @BindView(R.id.tv_retry)
    View mRetry;

    /**
     * Shared with TabPagerAdapter, whose count, titles and ids read this field on every call; it
     * is refilled in place, so the adapter sees the current contents.
     */
    private List<Category> categories = new ArrayList<>();
    private TabPagerAdapter tabAdapter;
    // -2: no pending tab, -1: last tab
    private int pendingTab = -2;

    /**
     * Set by retryLoad when getView() is null. It runs at most once, in onViewCreated, and is
     * then cleared.
     */
    private Runnable pendingAction;

    /**
     * Pending badge on the last tab; kept across recreation through onSaveInstanceState and
     * onCreate.
     */
    private boolean previewRedDot = false;
    /**
     * Pending badge on the first tab, saved and restored the same way.
     */
    private boolean allGameRedDot = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_game;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("preview_redpoint", previewRedDot);
        outState.putBoolean("allgame_redpoint", allGameRedDot);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment restores the flags; a fresh one starts with both false.
        if (savedInstanceState != null) {
            previewRedDot = savedInstanceState.getBoolean("preview_redpoint");
            allGameRedDot = savedInstanceState.getBoolean("allgame_redpoint");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null || getActivity().isFinishing()) return;

        // The status bar spacer takes the height of the top system inset whenever insets are
        // applied.
        mStatusBar.setOnApplyWindowInsetsListener((v, insets) -> {
            mStatusBar.getLayoutParams().height = insets.getSystemWindowInsetTop();
            return insets;
        });

        mRetry.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                retryLoad();
            }
        });

        mPager.addOnPageChangeListener(this);
        // Keeps up to two pages on each side of the current one alive.
        mPager.setOffscreenPageLimit(2);

        tabAdapter = new TabPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(tabAdapter);

        // Categories start loading 1500 ms after the view is created. The load is dropped if
        // getActivity() is gone or finishing, or if isDetached() is true.
        mPager.postDelayed(() -> {
            if (getActivity() == null || getActivity().isFinishing()) return;
            if (isDetached()) return;
            loadCategories();
        }, 1500);

        // Runs a retryLoad that was deferred while the view was missing, after the listeners above
        // are set and before the delayed load fires.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }

        mSearch.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                SearchGameActivity.launch(v.getContext());
            }
        });
    }

    /**
     * Hides the failed layout, shows the spinner and sends the category list request;
     * CategoryListCallback then writes the result to the DAO or reports failure back to this
     * fragment.
     */
    void retryLoad() {
        Runnable action = () -> {
            setFailedLayoutVisible(false);
            mLoading.setVisibility(View.VISIBLE);
            sendRequest(new GetCategoryListRequest(new CategoryListCallback(AllGameFragment.this)));
        };

        // Defer until the view exists
        if (getView() == null) {
            pendingAction = action;
        } else {
            action.run();
        }
    }

    /**
     * If categories are not loaded yet, only the flag is set; loadCategories applies it once tabs
     * exist.
     */
    void markAllGameRedDot() {
        allGameRedDot = true;
        if (!categories.isEmpty()) {
            refreshAllGameRedDot();
        }
    }

    /**
     * Being on page 0 consumes the badge: it is hidden and both the flag and the stored preference
     * are cleared. On any other page the badge mirrors the flag.
     */
    private void refreshAllGameRedDot() {
        if (mPager.getCurrentItem() == 0) {
            setTabRedDot(0, false);
            allGameRedDot = false;
            AppPrefs.clearAllGameRedPoint();
        } else if (allGameRedDot) {
            setTabRedDot(0, true);
        } else {
            setTabRedDot(0, false);
        }
    }

    /**
     * Until the adapter has pages the index is parked in pendingTab and applied by loadCategories.
     * Index -1 means the last tab. Any other out-of-range value calls onPageSelected(0) directly
     * without moving the pager; for example, index 7 with five tabs only logs the first category
     * and clears its badge.
     */
    public void selectTab(int index) {
        if (mPager == null || mPager.getAdapter() == null ||
                mPager.getAdapter().getCount() == 0) {
            pendingTab = index;
            return;
        }

        if (index < -1 || mPager.getAdapter() == null || index >= mPager.getAdapter().getCount()) {
            onPageSelected(0);
            return;
        }

        if (index == -1) {
            mPager.setCurrentItem(mPager.getAdapter().getCount() - 1, false);
        } else {
            mPager.setCurrentItem(index, false);
        }
    }

    /**
     * Same scheme as markAllGameRedDot, but for the last tab.
     */
    void markPreviewRedDot() {
        previewRedDot = true;
        if (!categories.isEmpty()) {
            refreshPreviewRedDot(categories.size() - 1);
        }
    }

    /**
     * Like refreshAllGameRedDot for the tab at index: being on it consumes the badge, otherwise
     * the badge follows previewRedDot.
     */
    private void refreshPreviewRedDot(int index) {
        if (mPager.getCurrentItem() == index) {
            setTabRedDot(index, false);
            previewRedDot = false;
            AppPrefs.clearPreviewRedPoint();
        } else if (previewRedDot) {
            setTabRedDot(index, true);
        } else {
            setTabRedDot(index, false);
        }
    }

    /**
     * getTabAt returns null for an index outside the tabs, such as -1 when none exist, and then
     * nothing changes.
     */
    private void setTabRedDot(int index, boolean value) {
        TabLayout.Tab tab = mTabs.getTabAt(index);
        if (tab != null) {
            tab.getOrCreateBadge().setVisible(value);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Logs the selected category's name, or "pre_online" for the position one past the list.
     */
    @Override
    public void onPageSelected(int position) {
        if (position < categories.size()) {
            LogManager.getInstance().log(new GameCategoryLog(categories.get(position).name));
        } else if (position == categories.size()) {
            LogManager.getInstance().log(new GameCategoryLog("pre_online"));
        }

        // The last page is checked before page 0: with a single category, position 0 equals size -
        // 1, so only the preview badge and preference are cleared.
        if (position == categories.size() - 1) {
            AppPrefs.clearPreviewRedPoint();
            previewRedDot = false;
            setTabRedDot(position, false);
        } else if (position == 0) {
            AppPrefs.clearAllGameRedPoint();
            allGameRedDot = false;
            setTabRedDot(0, false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The ViewModel is scoped to this fragment and observed with the view lifecycle owner, so an
     * observer stops receiving once its view is gone. An empty emission only hides the spinner and
     * keeps the current tabs.
     */
    private void loadCategories() {
        AllGameFragment fragment = this;
        CategoryViewModel vm = new ViewModelProvider(this).get(CategoryViewModel.class);
        vm.categories.observe(getViewLifecycleOwner(), categories -> {
            mLoading.setVisibility(View.GONE);
            if (categories.isEmpty()) return;
            setFailedLayoutVisible(false);

            fragment.categories.clear();
            fragment.categories.addAll(categories);
            // getItemPosition returns POSITION_NONE, so every page is rebuilt; setupWithViewPager
            // then recreates the tabs from the page titles, which is why the badges are set again
            // below.
            tabAdapter.notifyDataSetChanged();
            mTabs.setupWithViewPager(mPager);

            // Resets the last tab's badge before refreshPreviewRedDot decides it from the flag and
            // the current page.
            setTabRedDot(mTabs.getTabCount() - 1, false);
            refreshPreviewRedDot(fragment.categories.size() - 1);
            refreshAllGameRedDot();

            // -2 means no tab was requested; after one is applied the request is cleared, so later
            // emissions keep the user's page.
            if (pendingTab < -1 || mPager.getAdapter() == null) return;
            selectTab(pendingTab);
            pendingTab = -2;
        });
    }

    final void setFailedLayoutVisible(boolean visible) {
        if (visible) {
            mFailedLayout.setVisibility(View.VISIBLE);
        } else {
            mFailedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * getItemId returns the category id, so FragmentPagerAdapter keys its fragments by category
     * rather than by position.
     */
    private class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        // Tab fragments keyed by category id
        private SparseArray<Fragment> fragmentCache = new SparseArray<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).name;
        }

        @Override
        public long getItemId(int position) {
            return categories.get(position).id;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // A category seen before reuses its fragment even if its position changed.
            int catId = categories.get(position).id;
            Fragment fragment = fragmentCache.get(catId);
            if (fragment == null) {
                // Only the last category's page is built in preview mode.
                fragment = AllGameTabFragment.newInstance(
                        catId,
                        categories.get(position).name,
                        position == categories.size() - 1);
                fragmentCache.put(catId, fragment);
            }
            return fragment;
        }
    }

    // The names that the home screen (MainFragment) calls these by.
    public void refresh() {
        // Reloads the category list through the same path as the retry button.
        retryLoad();
    }

    public void showFollowedRedPoint() {
        // The followed red point is the last tab's badge.
        markPreviewRedDot();
    }

    public void showAllGamesRedPoint() {
        markAllGameRedDot();
    }

    public void showCategory(int index) {
        // Accepts -1 for the last tab and queues the index until categories load.
        selectTab(index);
    }
}
