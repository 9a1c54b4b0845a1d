/*
 * Shows AllGameFragment inside a bare FragmentActivity and checks its tabs and paged lists against
 * the server that Catalogue starts before each test. show adds the fragment and calls refresh, as
 * the home screen would. currentList finds the RecyclerView of the pager page now on screen.
 * AskForGameTest reuses both helpers. The fixed 360 by 320 dp screen keeps the row counts after
 * each load predictable.
 */
package com.netease.uu.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.uu.R;
import com.netease.uu.fragment.AllGameFragment;
import com.netease.uu.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;
import stub.server.paths.GamePaths;

/**
 * The all-games catalogue as the home screen shows it (AllGameFragment, refreshed when the
 * home screen opens): one tab a category, the first page of a category's games, then the next
 * page as the list is scrolled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h320dp")
public class AllGamesTest {

    /**
     * Runs the server start and login before every test, so AppPrefs holds a session id before any
     * catalogue request goes out.
     */
    @Before
    public void server() throws Exception {
        Catalogue.startServer();
    }

    static AllGameFragment show() {
        // setup takes the host through create, start and resume, so the fragment added next gets
        // its view at once.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllGameFragment fragment = new AllGameFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null straight after and
        // refresh can reach its views.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // refresh starts the load, and replies arrive later on the main looper, so callers wait
        // with Catalogue.waitUntil.
        fragment.refresh();
        return fragment;
    }

    static RecyclerView currentList(AllGameFragment fragment) {
        ViewPager pager = fragment.getView().findViewById(R.id.pager);
        // The child manager may hold several pager pages at once. A page counts only if it has a
        // view, is visible and user-visible, and is the adapter's item at the pager's current
        // position.
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if (page.getView() != null && page.isVisible() && page.getUserVisibleHint()
                    && page == ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())) {
                return page.getView().findViewById(R.id.recycler_view);
            }
        }
        // Null while no page qualifies yet; callers poll until a list appears.
        return null;
    }

    @Test
    public void categoriesAsTabsAndGamesPageByPage() {
        AllGameFragment fragment = show();
        TabLayout tabs = fragment.getView().findViewById(R.id.tabs);
        // The tabs come from the server's category list, four of them here.
        Catalogue.waitUntil(() -> tabs.getTabCount() == 4);
        assertEquals("热门", tabs.getTabAt(0).getText().toString());

        // The current page's list exists only after the pager builds it, so both the null check
        // and the row count are re-evaluated on each pass.
        Catalogue.waitUntil(() -> currentList(fragment) != null && currentList(fragment).getAdapter().getItemCount() == 7);
        RecyclerView list = currentList(fragment);
        assertNotNull(list);
        // six games of the first page and the footer (on a small screen); scrolling down loads
        // the last two
        list.scrollBy(0, 10000);
        // 7 rows plus the last two games gives 9.
        Catalogue.waitUntil(() -> list.getAdapter().getItemCount() == 9);
    }

    @Test
    public void previewTabListsOneColumnMarksFollowedGamesAndDropsItsDotWhenOpened() throws Exception {
        // Adds game g117 to the followed set of the device tied to this session before the
        // fragment loads, so the preview tab lists it as followed.
        GamePaths.followed(StubServer.startForTests().state.deviceOfSession(AppPrefs.getSessionId())).add("g117");
        AllGameFragment fragment = show();
        TabLayout tabs = fragment.getView().findViewById(R.id.tabs);
        Catalogue.waitUntil(() -> tabs.getTabCount() == 4);
        // the home screen tells of newly followed games coming out: a dot on the last tab
        fragment.showFollowedRedPoint();
        // The dot sits on the fourth tab, index 3.
        assertTrue(tabs.getTabAt(3).getBadge().isVisible());

        ((ViewPager) fragment.getView().findViewById(R.id.pager)).setCurrentItem(3);
        // Selecting that tab clears the dot at once, with no reply awaited, so it is checked right
        // after the switch.
        assertFalse(tabs.getTabAt(3).getBadge().isVisible());
        Catalogue.waitUntil(() -> currentList(fragment) != null && currentList(fragment).getChildCount() >= 2);
        RecyclerView list = currentList(fragment);
        // A span count of 1 means the preview tab's grid lays its games out in one column.
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Only the first two rows are checked. The row whose title equals the expected followed
        // game must show the bottom-right indicator, and the other row must have it GONE.
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            boolean followed = "星际要塞".equals(((TextView) row.findViewById(R.id.title)).getText().toString());
            assertEquals(followed ? View.VISIBLE : View.GONE, row.findViewById(R.id.right_bottom_indicator).getVisibility());
        }
    }
}
