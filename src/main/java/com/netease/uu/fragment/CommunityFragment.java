/*
 * Builds its arguments by creating a CommunityTabFragment through that class's factory and taking
 * over its bundle. Both classes therefore read the same keys, and readOnly and tabType reach the
 * tab unchanged.
 */
package com.netease.uu.fragment;

import com.netease.uu.model.CommunityCategory;

import java.util.ArrayList;

/**
 * A game detail page's community tab: the community's category tabs (CommunityTabFragment) under
 * the name that game detail uses. Posting is game detail's own button (enableUserPost), so the
 * tab takes the community, its categories, read-only and the tab style.
 */
public class CommunityFragment extends CommunityTabFragment {

    public static CommunityFragment newInstance(String communityId, ArrayList<CommunityCategory> categories, boolean enableUserPost,
                                                boolean readOnly, int tabType) {
        CommunityFragment fragment = new CommunityFragment();
        // The throwaway instance exists only to produce the bundle, which this fragment takes
        // whole.
        fragment.setArguments(CommunityTabFragment.newInstance(communityId, categories, readOnly, tabType).getArguments());
        return fragment;
    }

    /**
     * The tab keeps nothing per selection: its lists load with its view.
     */
    public void onPageSelected() {
    }

    /**
     * Nothing needs stopping when the tab is left.
     */
    public void onPageUnselected() {
    }
}
