/*
 * Exercises the leaderboard fragment hosted in a bare FragmentActivity. The boards arrive from the
 * Catalogue server once the fragment is marked visible, and each one becomes a tab over a
 * ViewPager. Each board's page is a child fragment that carries a rank_id argument, which the list
 * helper uses to find that page's RecyclerView. The tests cover the tab and podium layout, a board
 * chosen before the boards load, and a visible hint given before the fragment has a view.
 */
package com.netease.uu.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.uu.R;
import com.netease.uu.fragment.LeaderboardFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The leaderboards page as the games page shows it (LeaderboardFragment, loaded when it
 * becomes visible): one tab a board; a "special" board puts its first three on the podium and
 * counts the list from the fourth; a row opens the game's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    @Before
    public void server() throws Exception {
        Catalogue.startServer();
    }

    @Test
    public void boardsAsTabsPodiumAndRows() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LeaderboardFragment fragment = new LeaderboardFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment loads its boards once marked visible, so the tab wait below depends on this
        // call.
        fragment.setUserVisibleHint(true);

        TabLayout tabs = fragment.getView().findViewById(R.id.tabs);
        ViewPager pager = fragment.getView().findViewById(R.id.pager);
        Catalogue.waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("新游榜", tabs.getTabAt(1).getText().toString());

        // Moves to the second tab, titled 新游榜, whose page fragment carries rank_id new.
        pager.setCurrentItem(1);
        // The page fragment and its list adapter exist only after the pager creates the page and
        // its data arrives, so the lookup is polled rather than read once.
        Catalogue.waitUntil(() -> list(fragment, "new") != null && list(fragment, "new").getAdapter() != null);
        RecyclerView list = list(fragment, "new");
        ViewGroup podium = ((View) list.getParent()).findViewById(R.id.podium);
        // Worked example: the board holds five entries. The first three fill the three podium
        // children and the list adapter keeps the other two, so the list's first row is numbered
        // 4.
        assertEquals(3, podium.getChildCount());
        assertEquals("像素农场", ((TextView) podium.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView attaches no rows until it is measured and laid out; the 1080 by 2000 box
        // leaves room for both rows before getChildAt(0) is read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        View fourth = list.getChildAt(0);
        assertEquals("枪火前线", ((TextView) fourth.findViewById(R.id.title)).getText().toString());
        assertEquals("4", ((TextView) fourth.findViewById(R.id.num_text)).getText().toString());

        fourth.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.netease.uu.activity.GameDetailActivity", detail.getComponent().getClassName());
        assertEquals("g113", detail.getStringExtra("gid"));
    }

    @Test
    public void aBoardAskedForBeforeTheBoardsLoadOpensOnceTheyDo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LeaderboardFragment fragment = new LeaderboardFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // as the home screen's leader_board extra does, before the page is first shown
        fragment.selectRankId("new");
        // The rank id asked for before the boards exist is held until they load, and the pager
        // then opens on the new board at index 1.
        fragment.setUserVisibleHint(true);
        ViewPager pager = fragment.getView().findViewById(R.id.pager);
        Catalogue.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void boardsLoadWhenShownBeforeTheViewExists() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LeaderboardFragment fragment = new LeaderboardFragment();
        // as a legacy FragmentPagerAdapter does: the page is shown before it is added
        fragment.setUserVisibleHint(true);
        // The visible hint arrived while the fragment had no view, so the fragment must start its
        // load by itself once it is added; otherwise the tab wait times out.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TabLayout tabs = fragment.getView().findViewById(R.id.tabs);
        Catalogue.waitUntil(() -> tabs.getTabCount() == 3);
    }

    /** The list of the board's tab once it is made. */
    static RecyclerView list(LeaderboardFragment fragment, String rankId) {
        // Scans the child fragments for the page with the given rank_id. A matching page whose
        // view is not created yet is skipped, so callers get null and keep polling.
        for (Fragment tab : fragment.getChildFragmentManager().getFragments()) {
            if (rankId.equals(tab.requireArguments().getString("rank_id")) && tab.getView() != null) {
                return tab.getView().findViewById(R.id.list);
            }
        }
        return null;
    }
}
