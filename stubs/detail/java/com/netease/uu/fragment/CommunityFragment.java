package com.netease.uu.fragment;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * TEMPORARY STAND-IN for the game detail page's community tab, which is community's
 * fragment/CommunityTabFragment (issue 10, not yet in the build): the tab's factory and page
 * callbacks as game detail calls them; it shows nothing. When CommunityTabFragment comes into the
 * build, this name becomes that fragment's (detail replaces this file).
 */
public class CommunityFragment extends Fragment {

    public static CommunityFragment newInstance(String communityId, ArrayList<?> categories, boolean enableUserPost,
                                                boolean readOnly, int tabType) {
        return new CommunityFragment();
    }

    public void onPageSelected() {
    }

    public void onPageUnselected() {
    }
}
