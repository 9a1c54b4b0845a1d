/*
 * Shows a game's community categories as a swipeable pager, with one post-list page per category
 * and a matching tab strip. onViewCreated reads the game id, style and read-only flag from the
 * arguments that newInstance writes. It then either uses the categories passed in or fetches them,
 * and both paths end in setupViewPager. That method builds the pages and wires analytics logging
 * on page change. When there is more than one category, it also links the tab strip and restyles
 * the tabs through setupTabViews. The style value, 1 or 2, picks the tab layout, the logging event
 * and whether the enter-community button is shown.
 */
package com.netease.uu.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import common.library.ui.view.listener.SafeClickListener;
import client.common.app.callback.ApiCallback;
import com.netease.ps.framework.utils.LogManager;
import lib.common.app.request.community.CommunityCategoriesRequest;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.uu.R;
import com.netease.uu.activity.CommunityActivity;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.model.CommunityCategory;
import com.netease.uu.model.log.community.CommunitySecondaryClassificationClickLog;
import com.netease.uu.model.log.community.CommunityTabSecondaryClassificationClickLog;
import com.netease.uu.model.response.CommunityCategoriesResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.widget.UUToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Its three view fields are filled by CommunityTabFragment_ViewBinding.
 */
public class CommunityTabFragment extends BaseFragment {
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.enter_community)
    View mEnterCommunity;

    /**
     * Fetches the categories for gid. On success the response list goes straight to setupViewPager
     * with the same flags; on a network error only a retry toast is shown and the pager gets no
     * adapter.
     */
    private void loadCategories(String gid, boolean readOnly, int tabType) {
        addRequest(new CommunityCategoriesRequest(gid, false, new ApiCallback<CommunityCategoriesResponse>() {
            @Override
            public void onError(VolleyError error) {
                UUToast.display(R.string.network_error_retry);
            }

            @Override
            public void onSuccess(CommunityCategoriesResponse categories) {
                setupViewPager(categories.categories, gid, readOnly, tabType);
            }

            @Override
            public boolean onFailure(FailureResponse<CommunityCategoriesResponse> response) {
                return false;
            }
        }));
    }

    /**
     * Replaces each tab's default look with an inflated custom view. It relies on tab i matching
     * category i, which holds because setupWithViewPager creates one tab per adapter page and the
     * adapter's count is categories.size().
     */
    private void setupTabViews(final TabLayout tabLayout, List<CommunityCategory> categories, int tabType) {
        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            final LayoutInflater inflater = LayoutInflater.from(tabLayout.getContext());
            View customView = null;
            // Style 1: game detail tabs, style 2: community list tabs
            if (tabType == 1) {
                tabLayout.setSelectedTabIndicator(null);
                customView = inflater.inflate(R.layout.item_game_detail_community_tab, tabLayout, false);
            } else if (tabType == 2) {
                customView = inflater.inflate(R.layout.item_community_list_tab, tabLayout, false);
            }
            // Any style other than 1 or 2 keeps the TabLayout's default tab.
            if (customView == null) {
                continue;
            }
            tab.setCustomView(customView);
            TextView tabTextView = customView.findViewById(R.id.item_name);
            tabTextView.setText(categories.get(i).name);
            // The first tab starts out selected, so style 2 bolds it here; the listener added in
            // setupViewPager only changes fonts on later selection changes.
            if (i == 0 && tabType == 2) {
                tabTextView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // The first category never gets a count badge. Counts above 999 are capped, e.g. 1500
            // shows "999+" while 42 shows "42".
            if (i > 0 && categories.get(i).count > 0) {
                TextView countTextView = customView.findViewById(R.id.count);
                countTextView.setText(
                        categories.get(i).count > 999 ? "999+" : String.valueOf(categories.get(i).count)
                );
                countTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates every page fragment up front, so getItem only indexes the list; with
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state.
     */
    private void setupViewPager(final List<CommunityCategory> categories, final String gid,
                                final boolean readOnly, int tabType) {
        List<Fragment> fragments = new ArrayList<>();
        for (CommunityCategory category : categories) {
            fragments.add(PostListFragment.newInstanceWithCategory(gid, category, readOnly, tabType));
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return categories.size();
            }
        });
        // For styles 1 and 2, each page change logs the selected category's id and name under an
        // event type that depends on the style.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                if (tabType == 1) {
                    LogManager.getInstance().log(new CommunityTabSecondaryClassificationClickLog(gid, categories.get(i).id, categories.get(i).name));
                } else if (tabType == 2) {
                    LogManager.getInstance().log(new CommunitySecondaryClassificationClickLog(gid, categories.get(i).id, categories.get(i).name));
                }
            }
        });
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby categories does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(3);
        // With a single category the tab strip is hidden and never linked to the pager.
        if (categories.size() == 1) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            if (tabType == 1) {
                mTabLayout.setTabRippleColor(null);
            }
            // Must run before setupTabViews, because this call creates the tabs that setupTabViews
            // then restyles.
            mTabLayout.setupWithViewPager(mViewPager);
            setupTabViews(mTabLayout, categories, tabType);
            if (tabType == 2) {
                // Moves the bold font to whichever tab is selected, through the item_name view of
                // its custom layout; tabs without a custom view are left unchanged.
                mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        View view = tab.getCustomView();
                        if (view != null) {
                            TextView tabTextView = view.findViewById(R.id.item_name);
                            tabTextView.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        View view = tab.getCustomView();
                        if (view != null) {
                            TextView tabTextView = view.findViewById(R.id.item_name);
                            tabTextView.setTypeface(Typeface.DEFAULT);
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
            }
        }
    }

    /**
     * The argument keys must match those read in onViewCreated; passing categories lets the
     * fragment skip the network request.
     */
    public static CommunityTabFragment newInstance(String gid, ArrayList<CommunityCategory> categories, boolean readOnly, int tabType) {
        Bundle arguments = new Bundle();
        arguments.putString("gid", gid);
        arguments.putParcelableArrayList("categories", categories);
        arguments.putBoolean("read_only", readOnly);
        arguments.putInt("style", tabType);
        CommunityTabFragment fragment = new CommunityTabFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Without a categories list, onViewCreated falls back to loadCategories.
     */
    public static CommunityTabFragment newInstance(String gid, boolean readOnly, int tabType) {
        Bundle arguments = new Bundle();
        arguments.putString("gid", gid);
        arguments.putBoolean("read_only", readOnly);
        arguments.putInt("style", tabType);
        CommunityTabFragment fragment = new CommunityTabFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nothing is set up if the host activity is gone or finishing, or if no arguments were
        // set.
        if (getActivity() == null || getActivity().isFinishing() || getArguments() == null) {
            return;
        }
        final String gid = getArguments().getString("gid");
        // An invalid game id shows a parameter-error toast and closes the host activity instead of
        // building the pager.
        if (!StringUtils.isValid(gid)) {
            UUToast.display(R.string.param_error);
            getActivity().finish();
            return;
        }
        final boolean readOnly = getArguments().getBoolean("read_only");
        List<CommunityCategory> categories = getArguments().getParcelableArrayList("categories");
        final int tabType = getArguments().getInt("style");
        // Both a null and an empty list trigger a fetch; otherwise the given list is used directly
        // and no request is made.
        if (categories == null || categories.isEmpty()) {
            loadCategories(gid, readOnly, tabType);
        } else {
            setupViewPager(categories, gid, readOnly, tabType);
        }
        // Style 1 shows a button that opens the full community for the same game and read-only
        // flag; style 2 hides it, and other styles keep the layout's default visibility.
        if (tabType == 1) {
            mEnterCommunity.setVisibility(View.VISIBLE);
            mEnterCommunity.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onViewClick(View v) {
                    CommunityActivity.launch(v.getContext(), gid, readOnly);
                }
            });
        } else if (tabType == 2) {
            mEnterCommunity.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_tab;
    }
}
