/*
 * Butter Knife binding that assigns the tab bar and view pager from the inflated layout to the
 * fragment, and sets both fields back to null on unbind.
 */
package com.netease.uu.album;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.uu.R;

public class RankAlbumFragment_ViewBinding implements Unbinder {
    private RankAlbumFragment target;

    public RankAlbumFragment_ViewBinding(RankAlbumFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.b(source, R.id.tab_bar, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.b(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        RankAlbumFragment target = this.target;
        // Only one unbind is allowed: target is nulled before the fields are cleared, so a
        // repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }

}
