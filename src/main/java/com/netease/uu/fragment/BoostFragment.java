/*
 * Hosts the boost screen, a pager whose first page is always the local game list and whose second,
 * U-zone page is appended only when the virtual space is supported and allowed. Above the pager
 * sit a marquee banner and a network-failure banner. onViewCreated fills the parallel fragments
 * and tabTitles lists, then setupViewPager builds an adapter that reads them by position.
 * refreshUZoneTab can append the second page later and then notify that adapter. Each onResume
 * reposts marqueeRunnable to fetch and show an announcement, while EventBus events for login and
 * network state adjust the tabs and banners; the U-zone floating ball follows tabSelected and the
 * current page.
 */
package com.netease.uu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import common.library.ui.view.listener.SafeClickListener;
import client.common.app.callback.ApiCallback;
import com.netease.ps.framework.utils.LogManager;
import com.netease.uu.utils.ErrorLogger;
import base.app.core.request.MarqueeRequest;

import com.android.volley.VolleyError;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.utils.DeviceUtils;
import com.netease.ps.framework.utils.ListUtils;
import com.netease.uu.R;
import com.netease.uu.activity.BatchShortcutActivity;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.event.LoginStateChangedEvent;
import com.netease.uu.event.NetworkStateEvent;
import com.netease.uu.model.Game;
import com.netease.uu.model.Marquee;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.log.MarqueeLog;
import com.netease.uu.model.log.uzone.UZoneBornLog;
import com.netease.uu.model.log.uzone.UZoneTabDisplayedLog;
import com.netease.uu.model.log.uzone.UZoneTabSelectedLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.MarqueeResponse;
import com.netease.uu.utils.DeepLinkUtils;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;
import com.netease.uu.utils.LocaleUtils;
import com.netease.uu.utils.HandlerUtils;
import com.netease.uu.virtual.VirtualApiUtilsKt;
import com.netease.uu.widget.MarqueeTextView;
import com.netease.uu.widget.UUTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoostFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tabs)
    UUTabLayout mTabLayout;

    @BindView(R.id.pager)
    ViewPager mPager;

    @BindView(R.id.network_failure)
    View mNetworkFailure;

    @BindView(R.id.marquee_container)
    View mMarqueeContainer;
    @BindView(R.id.marquee_text)
    MarqueeTextView mMarqueeText;
    @BindView(R.id.marquee_close)
    View mMarqueeClose;

    /**
     * Kept across view recreation: onCreate recovers them from the child fragment manager, and
     * onViewCreated reuses them instead of creating new ones.
     */
    private BoostListFragment boostListFragment;
    private UZoneFragment uZoneFragment;

    /**
     * Parallel lists indexed by pager position, with index 0 always the game list and index 1 the
     * U-zone page when present. They must stay the same length, because the adapter takes its
     * count from fragments and its titles from tabTitles.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Set once a displayable marquee arrives and cleared only when the user opens it, so a
     * restored network can bring the banner back.
     */
    private boolean marqueeShowing = false;
    /**
     * Whether the host has selected this whole boost tab; it gates list refreshes and the floating
     * ball.
     */
    private boolean tabSelected = false;

    /**
     * Posted on each resume; fetches marquees for the boost_list position and shows at most one of
     * them.
     */
    private Runnable marqueeRunnable = new Runnable() {
        @Override
        public void run() {
            // Without a user token no request is made and the banner keeps its current state.
            if (AppPrefs.getUserToken() == null) {
                return;
            }
            addRequest(new MarqueeRequest(null, "boost_list", new ApiCallback<MarqueeResponse>() {
                @Override
                public void onSuccess(final MarqueeResponse response) {
                    // Marquee picks the one that still qualifies; null means none does.
                    final Marquee marquee = Marquee.getNeedDisplayMarquee(response.marquees);
                    if (marquee != null) {
                        marqueeShowing = true;
                        mMarqueeClose.setOnClickListener(new SafeClickListener() {
                            @Override
                            protected void onViewClick(View v) {
                                LogManager.getInstance().log(new MarqueeLog(marquee.id,
                                        "boost_list", "close"));
                                // The saved close counter feeds Marquee's display rules, while
                                // marqueeShowing stays true here.
                                marquee.increaseCloseTimesAndSave();
                                mMarqueeContainer.setVisibility(View.GONE);
                            }
                        });
                        // The banner is clickable only when the marquee is enabled and has a
                        // target; otherwise a listener left from an earlier marquee is removed.
                        if (marquee.state && StringUtils.isNotEmpty(marquee.jumpUrl)) {
                            mMarqueeContainer.setOnClickListener(new SafeClickListener() {
                                @Override
                                protected void onViewClick(View v) {
                                    LogManager.getInstance().log(new MarqueeLog(marquee.id,
                                            "boost_list", "click"));
                                    Context context = v.getContext();
                                    // Deep links the app recognizes are handled in place; any
                                    // other URL opens in the web view.
                                    if (!DeepLinkUtils.handleUrl(context, marquee.jumpUrl)) {
                                        WebViewActivity.start(context, marquee.title, marquee.jumpUrl, marquee.id);
                                    }
                                    marquee.increaseViewContentTimesAndSave();
                                    marqueeShowing = false;
                                    mMarqueeContainer.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            mMarqueeContainer.setOnClickListener(null);
                        }
                        mMarqueeText.setText(Html.fromHtml(marquee.titleHtml));

                        // While the network banner is up, the text is prepared but the marquee is
                        // neither shown nor counted. onNetworkStateChanged shows it later because
                        // marqueeShowing is already set.
                        if (mNetworkFailure.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        String lastMarqueeId = AppPrefs.getLastMarqueeId();
                        // Counts a display only for a new id or a hidden banner, so resuming with
                        // the same marquee visible counts nothing. Example: last id A with the
                        // banner visible, and the response picks A again, so nothing is logged; if
                        // it picks B, B is logged and saved.
                        if (!marquee.id.equals(lastMarqueeId) || mMarqueeContainer.getVisibility() == View.GONE) {
                            AppPrefs.setLastMarqueeId(marquee.id);
                            LogManager.getInstance().log(new MarqueeLog(marquee.id,
                                    "boost_list", "display"));
                            marquee.increaseDailyDisplayTimesAndSave();
                        }
                        if (mMarqueeContainer.getVisibility() == View.GONE) {
                            mMarqueeContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Logs only when marquees came back but none passed the display rules; an
                        // empty list just hides the banner.
                        if (response.marquees.size() > 0) {
                            ErrorLogger.getInstance().info("UI", "加速列表获取跑马灯列表都达不显示条件: " + response);
                        }
                        mMarqueeContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                }

                @Override
                public boolean onFailure(FailureResponse<MarqueeResponse> failureResponse) {
                    return false;
                }
            }));
        }
    };

    private void setupViewPager() {
        if (getActivity() == null || getActivity().isFinishing()) return;

        // The argument 1 is FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only
        // the visible page reaches onResume.
        mPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), 1) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Bounds checks cover positions beyond the lists; in that case getItem returns an
                // empty placeholder Fragment.
                if (position <= tabTitles.size() - 1) {
                    return tabTitles.get(position);
                }
                return super.getPageTitle(position);
            }

            @Override
            public Fragment getItem(int position) {
                if (position <= fragments.size() - 1) {
                    return fragments.get(position);
                }
                return new Fragment();
            }

            @Override
            public int getItemPosition(Object object) {
                // -1 is PagerAdapter.POSITION_NONE, so each notifyDataSetChanged treats every page
                // as changed and re-queries it, which is how an appended U-zone page shows up.
                return -1;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // The saved index lets the next setupViewPager reopen the same tab.
                AppPrefs.setBoostPageIndex(position);
                if (position == 0) {
                    if (boostListFragment != null && tabSelected) {
                        boostListFragment.refreshVisibleItems();
                    }
                } else if (position == 1) {
                    LogManager.getInstance().log(new UZoneTabSelectedLog());
                }

                // Re-applies the current flag so that the U-zone floating ball turns on when page
                // 1 is reached and off when leaving it.
                setTabSelected(tabSelected);
            }
        });
        mTabLayout.setViewPager(mPager);
        mTabLayout.setTextSize(18.0f);
        mTabLayout.setShowDividers(2);
        mTabLayout.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_games_fragment_tabs));

        // Restores only an index that exists. A saved 1 with just the game list tab (size 1)
        // leaves the pager on page 0.
        if (tabTitles.size() > AppPrefs.getBoostPageIndex()) {
            mPager.setCurrentItem(AppPrefs.getBoostPageIndex());
        }
    }

    public static BoostFragment newInstance() {
        return new BoostFragment();
    }

    private void openNetworkQuestion() {
        if (getActivity() == null) return;

        WebViewActivity.start(getActivity(), getString(R.string.network_question),
                LocaleUtils.getNetworkQuestionUrl());
    }

    /**
     * After recreation the child manager already holds the restored pages, and reusing them keeps
     * the adapter's list and the manager's fragments as the same objects.
     */
    private void findFragments() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (!ListUtils.isEmpty(fragments)) {
            for (Fragment fragment :
                    fragments) {
                if (fragment instanceof BoostListFragment) {
                    boostListFragment = (BoostListFragment) fragment;
                } else if (fragment instanceof UZoneFragment) {
                    uZoneFragment = (UZoneFragment) fragment;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Removing first keeps at most one pending marquee request when resumes come in quick
        // succession.
        HandlerUtils.removeCallbacks(marqueeRunnable);
        HandlerUtils.post(marqueeRunnable);

        setTabSelected(tabSelected);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // EventBus is registered only after this guard. onDestroyView unregisters it.
        if (getActivity() == null || getActivity().isFinishing()) return;

        EventBus.getDefault().register(this);

        // The manage menu is added only on non-phone devices; onMenuItemClick then opens batch
        // shortcuts from it.
        if (!DeviceUtils.isPhone()) {
            mToolbar.inflateMenu(R.menu.boost_list);
            mToolbar.setOnMenuItemClickListener(this);
        }

        mNetworkFailure.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                openNetworkQuestion();
            }
        });

        // Lists are rebuilt on each view creation so that a recreated view does not add pages
        // twice.
        fragments.clear();
        tabTitles.clear();
        if (boostListFragment == null) {
            boostListFragment = BoostListFragment.newInstance();
        }
        fragments.add(boostListFragment);
        tabTitles.add(getString(R.string.local_games));

        // With saved state or an existing uZoneFragment, sync is true, so that fragment is still
        // added back to the lists.
        refreshUZoneTab(false, null, savedInstanceState != null || uZoneFragment != null);
        setupViewPager();
    }

    /**
     * Appends the U-zone page and returns true when it should appear, otherwise false. sync lets
     * an existing uZoneFragment be added to freshly cleared lists. animateAfterStartUZoneBorn also
     * refreshes the pager, records the tab as seen and switches to it.
     */
    public synchronized boolean refreshUZoneTab(boolean animateAfterStartUZoneBorn,
                                                String package_name,
                                                boolean sync) {
        if (!VirtualApiUtilsKt.getVirtualManager().isVirtualSupported()) return false;
        if (uZoneFragment != null && !sync) return false;

        UserInfo userInfo = UserManager.getInstance().getUserInfo();

        // Unless the virtual space is enabled, the tab only appears when requested and not yet shown to the user
        if (!VirtualApiUtilsKt.getVirtualManager().isVirtualEnabled()) {
            // Example: with animate false this always returns false. With animate true it returns
            // false only for a signed-in user whose extra.uZoneDisplayed is already true, and
            // proceeds when there is no user or the user's flag is false.
            if ((userInfo != null || !animateAfterStartUZoneBorn)
                    && (userInfo == null || userInfo.extra.uZoneDisplayed || !animateAfterStartUZoneBorn)) {
                return false;
            }
        }

        if (uZoneFragment == null) {
            uZoneFragment = UZoneFragment.newInstance();
        }
        // The contains check prevents a duplicate page when this is called again with sync true.
        if (!fragments.contains(uZoneFragment)) {
            fragments.add(uZoneFragment);
            tabTitles.add(getString(R.string.u_zone));
        }
        LogManager.getInstance().log(new UZoneTabDisplayedLog());
        AppPrefs.setUZoneDisplayed(true);
        // Without a built adapter only the lists are filled; setupViewPager picks them up
        // afterwards.
        if (mPager != null && mPager.getAdapter() != null && animateAfterStartUZoneBorn) {
            mPager.getAdapter().notifyDataSetChanged();

            AppPrefs.setUZoneDisplayed(true);

            if (userInfo != null) {
                userInfo.extra.uZoneDisplayed = true;
                UserManager.getInstance().updateUserExtra(userInfo.extra, null);
            }

            // The born log is written only when the package name maps to a gid.
            String gid = Game.toGid(package_name);
            if (gid != null) {
                LogManager.getInstance().log(new UZoneBornLog(gid));
            }

            // After 1000 ms, plays the tab animation for index 1, refreshes the tab items and
            // moves the pager to page 1.
            HandlerUtils.postDelayed(() -> {
                mTabLayout.playAnimationOnPageSelected(true, 1);
                mTabLayout.updateItem();
                mPager.setCurrentItem(1);
            }, 1000);
        }
        return true;
    }

    public void selectUZoneTab() {
        if (!VirtualApiUtilsKt.getVirtualManager().isVirtualSupported()) {
            return;
        }

        // Needs at least two pages, so nothing happens before the U-zone page has been appended.
        if (uZoneFragment != null && mPager != null && mPager.getAdapter() != null
                && mPager.getAdapter().getCount() >= 2) {
            mPager.setCurrentItem(1);
        }
    }

    /**
     * Passes on the list fragment's float-item state, and returns false before that fragment
     * exists.
     */
    boolean canScrollUp() {
        if (boostListFragment != null) {
            return boostListFragment.isFloatItemShowing();
        }
        return false;
    }

    /**
     * Refreshes only while the list page is current.
     */
    public void refreshBoostList() {
        if (mPager != null && mPager.getCurrentItem() == 0 && boostListFragment != null) {
            boostListFragment.refreshVisibleItems();
        }
    }

    /**
     * Stores the flag and shows the U-zone floating ball only when this tab is selected and page 1
     * is current; every other combination hides it.
     */
    public void setTabSelected(boolean tabSelected) {
        this.tabSelected = tabSelected;

        if (uZoneFragment != null && mPager != null) {
            if (tabSelected && mPager.getCurrentItem() == 1) {
                uZoneFragment.toggleFloatingBall(true);
            } else {
                uZoneFragment.toggleFloatingBall(false);
            }
        }
    }

    /**
     * Ignores positions at or beyond the page count, for example 1 while only the list page
     * exists.
     */
    void selectPage(int position) {
        if (mPager != null && mPager.getAdapter() != null
                && mPager.getAdapter().getCount() > position) {
            mPager.setCurrentItem(position);
        }
    }

    void refreshListContent() {
        if (boostListFragment != null) {
            boostListFragment.retryLoad();
        }
    }

    @Subscribe
    public void onLoginStateChangedEvent(LoginStateChangedEvent event) {
        // Only logout is handled. With sync and animate both false, refreshUZoneTab returns true
        // only when the virtual space is enabled and no uZoneFragment exists yet, and only then is
        // the pager refreshed.
        if (!event.loggedIn) {
            if (mPager.getAdapter() != null
                    && refreshUZoneTab(false, null, false)) {
                mPager.getAdapter().notifyDataSetChanged();
                // The tab items are refreshed 1000 ms after the adapter change.
                HandlerUtils.postDelayed(() -> mTabLayout.updateItem(), 1000);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_boost;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.manage && getContext() != null) {
            BatchShortcutActivity.start(getContext());
            return true;
        }
        return false;
    }

    /**
     * Delivered on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChanged(NetworkStateEvent event) {
        if (getContext() == null) {
            return;
        }
        if (event.available) {
            ErrorLogger.getInstance().info("NETWORK", "网络恢复可用");
            mNetworkFailure.setVisibility(View.GONE);
            // Re-shows the banner whenever marqueeShowing is still set, for example for a marquee
            // that arrived while the network was down.
            if (marqueeShowing) {
                mMarqueeContainer.setVisibility(View.VISIBLE);
            }
        } else {
            ErrorLogger.getInstance().error("NETWORK", "网络不可用");
            mNetworkFailure.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a restored instance can hold child fragments to recover.
        if (savedInstanceState != null) {
            findFragments();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs on every view destruction, matching the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
