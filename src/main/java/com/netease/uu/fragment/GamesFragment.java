/*
 * Hosts a two-page pager under a toolbar with a search menu item and a tab strip: page 0 is a
 * DiscoverFragment and page 1 a LeaderboardFragment. onCreate either recovers both pages from the
 * child FragmentManager after a state restore or creates them, and the pager adapter built later
 * in onViewCreated hands out those same two fields, so onCreate must run first. Visibility hints,
 * resume calls and tab clicks are passed on to whichever page is current. showLeaderboard switches
 * to page 1 and selects a rank at once when the pager is ready; otherwise it stores the keyword in
 * pendingKeyword for onViewCreated to apply.
 */
package com.netease.uu.fragment;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.netease.ps.framework.utils.LogManager;

import com.netease.ps.framework.utils.FragmentUtils;
import com.netease.ps.framework.utils.ListUtils;
import com.netease.uu.R;
import com.netease.uu.activity.SearchGameActivity;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.model.log.leaderboard.LeaderboardTotalClickLog;
import com.netease.uu.model.log.leaderboard.LeaderboardTotalViewLog;
import com.netease.uu.widget.NotSwipeViewPager;
import com.netease.uu.widget.UUTabLayout;

import java.util.List;

public class GamesFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tabs_category)
    UUTabLayout mTabLayout;

    @BindView(R.id.pager)
    NotSwipeViewPager mPager;

    @BindView(R.id.status_bar)
    View mStatusBar;

    /**
     * Keyword given to showLeaderboard before the pager had its adapter; onViewCreated reads it
     * once the pages exist and opens the leaderboard with it.
     */
    private String pendingKeyword;

    /**
     * The instances the pager adapter returns for pages 0 and 1, filled in onCreate so they exist
     * before onViewCreated builds the adapter.
     */
    private DiscoverFragment discoverFragment;
    private LeaderboardFragment leaderboardFragment;

    // for avoiding recreating
    private void restoreFragments() {
        // FragmentPagerAdapter reattaches fragments it finds in the manager and only calls getItem
        // for missing pages, so after recreation the fields must point at those restored instances
        // or calls made through them would reach fragments that are never shown.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // When nothing was restored both fields stay null and onCreate creates fresh pages.
        if (!ListUtils.isEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DiscoverFragment) {
                    discoverFragment = (DiscoverFragment) fragment;
                } else if (fragment instanceof LeaderboardFragment) {
                    leaderboardFragment = (LeaderboardFragment) fragment;
                }
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_games;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before this fragment is added, when the child manager and pager
        // cannot be used yet, hence the early return.
        super.setUserVisibleHint(isVisibleToUser);
        if (!isAdded()) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        Fragment f = FragmentUtils.getPageFragment(fm, mPager, mPager.getCurrentItem());
        if (f != null) {
            f.setUserVisibleHint(isVisibleToUser);
        }

        // A view log is written every time this screen becomes visible, not only on the first
        // time.
        if (isVisibleToUser && leaderboardFragment != null) {
            LogManager.getInstance().log(new LeaderboardTotalViewLog());
        }
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        if (!isAdded()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        Fragment f = FragmentUtils.getPageFragment(fm, mPager, mPager.getCurrentItem());
        // Only the Discover page is told about a resume; on the leaderboard page nothing is
        // forwarded.
        if (f instanceof DiscoverFragment) {
            ((DiscoverFragment) f).onFragmentResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a live activity the view is left unconfigured, so the pager gets no adapter and
        // showLeaderboard keeps deferring.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        mStatusBar.setOnApplyWindowInsetsListener((v, insets) -> {
            // The status bar placeholder takes the height of the top system inset so the toolbar
            // starts below the system status bar; the insets are returned unchanged so other views
            // still receive them.
            mStatusBar.getLayoutParams().height = insets.getSystemWindowInsetTop();
            return insets;
        });

        mToolbar.inflateMenu(R.menu.all_game);
        mToolbar.setOnMenuItemClickListener(this);

        // getItem returns the fragment fields directly, which is why onCreate has to have filled
        // them; getCount fixes the pager at two pages.
        mPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return getString(R.string.discovery);
                    case 1:
                        return getString(R.string.leaderboard);
                    default:
                        return super.getPageTitle(position);
                }
            }
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return discoverFragment;
                    case 1:
                        return leaderboardFragment;
                    default:
                        return new Fragment();
                }
            }
            @Override
            public int getCount() {
                return 2;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Position 1 with zero offset means the pager has fully settled on the leaderboard
                // page; a swipe from page 0 reports position 0 with a growing offset and only its
                // final callback reaches position 1 with offset 0.
                if (position == 1
                        && positionOffset == 0 && positionOffsetPixels == 0
                        && leaderboardFragment != null) {
                    leaderboardFragment.refreshTabVisibility();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Fires for every selection of page 1, whether by swipe, tab tap or setCurrentItem
                // from showLeaderboard or the pending-keyword path.
                if (position == 1) {
                    LogManager.getInstance().log(new LeaderboardTotalClickLog());
                }
            }
        });
        mTabLayout.setViewPager(mPager);
        mTabLayout.setTextSize(18);
        mTabLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        mTabLayout.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_games_fragment_tabs));

        // The pager is ready now, so a keyword stored earlier by showLeaderboard opens page 1 with
        // a smooth scroll and selects that rank.
        if (pendingKeyword != null) {
            mPager.setCurrentItem(1, true);
            leaderboardFragment.selectRankId(pendingKeyword);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored pages are looked up first; only a page not found is then created new.
        if (savedInstanceState != null) {
            restoreFragments();
        }
        if (discoverFragment == null) {
            discoverFragment = new DiscoverFragment();
        }
        if (leaderboardFragment == null) {
            leaderboardFragment = new LeaderboardFragment();
        }
    }

    public void showLeaderboard(String keyword) {
        // An adapter with more than one page shows onViewCreated has finished; for example, a call
        // made right after construction finds mPager null and only stores the keyword.
        if (mPager != null
                && mPager.getAdapter() != null
                && mPager.getAdapter().getCount() > 1) {
            mPager.setCurrentItem(1);
            leaderboardFragment.selectRankId(keyword);
        } else {
            pendingKeyword = keyword;
        }
    }

    /**
     * Passes the tab-click flag on only when the Discover page is the current one; on the
     * leaderboard page the call does nothing.
     */
    void updateDiscoverState(boolean triggered) {
        if (!isAdded()) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        Fragment f = FragmentUtils.getPageFragment(fm, mPager, mPager.getCurrentItem());
        if (f instanceof DiscoverFragment) {
            ((DiscoverFragment) f).handleTabClick(triggered);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                // Without a context the click is reported as not handled by returning false.
                if (getContext() != null) {
                    SearchGameActivity.launch(getContext());
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    // The names that the home screen (MainFragment) calls these by.
    public void onTabClick(boolean triggered) {
        updateDiscoverState(triggered);
    }

    /**
     * Same behaviour as showLeaderboard; only the spelling of the name differs.
     */
    public void showLeaderBoard(String keyword) {
        showLeaderboard(keyword);
    }

    /**
     * Runs the same forwarding as onFragmentResume, including the call to the base class.
     */
    public void onPageShown() {
        onFragmentResume();
    }
}
