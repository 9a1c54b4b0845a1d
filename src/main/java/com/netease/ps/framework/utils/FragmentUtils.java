/*
 * Finds a FragmentPagerAdapter's page fragment through the fragment manager, by the tag that
 * adapter gives it.
 */
package com.netease.ps.framework.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

/**
 * Fragment helpers.
 */
public class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * The fragment that a FragmentPagerAdapter shows at a page of the pager (it is kept under the
     * tag "android:switcher:&lt;pager id&gt;:&lt;position&gt;"); null before the page is made.
     */
    public static Fragment getPageFragment(FragmentManager fragmentManager, ViewPager pager, int position) {
        // Missing arguments give null, the same as a page not yet made.
        if (fragmentManager == null || pager == null) {
            return null;
        }
        // The tag is built from the pager's id, so the fragment manager must be the one the
        // adapter was given.
        return fragmentManager.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }
}
