package com.netease.uu.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.uu.R;
import com.netease.uu.fragment.AllGameFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 4: the all-games catalogue as the home screen shows it (AllGameFragment, refreshed when the
 * home screen opens): one tab a category, the first page of a category's games, then the next
 * page as the list is scrolled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h320dp")
public class AllGamesTest {

    @Before
    public void server() throws Exception {
        Catalogue.startServer();
    }

    static AllGameFragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllGameFragment fragment = new AllGameFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.refresh();
        return fragment;
    }

    static RecyclerView currentList(AllGameFragment fragment) {
        ViewPager pager = fragment.getView().findViewById(R.id.pager);
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if (page.getView() != null && page.isVisible() && page.getUserVisibleHint()
                    && page == ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())) {
                return page.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    @Test
    public void categoriesAsTabsAndGamesPageByPage() {
        AllGameFragment fragment = show();
        TabLayout tabs = fragment.getView().findViewById(R.id.tabs);
        Catalogue.waitUntil(() -> tabs.getTabCount() == 4);
        assertEquals("热门", tabs.getTabAt(0).getText().toString());

        Catalogue.waitUntil(() -> currentList(fragment) != null && currentList(fragment).getAdapter().getItemCount() == 7);
        RecyclerView list = currentList(fragment);
        assertNotNull(list);
        // six games of the first page and the footer (on a small screen); scrolling down loads
        // the last two
        list.scrollBy(0, 10000);
        Catalogue.waitUntil(() -> list.getAdapter().getItemCount() == 9);
        list.scrollBy(0, 10000);
        // the server says there is no next page: the footer ends the list and offers to ask for a game
        Catalogue.waitUntil(() -> list.findViewById(R.id.end_hint) != null
                && list.findViewById(R.id.end_hint).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.add_game_button).getVisibility());
        assertEquals(android.view.View.GONE, list.findViewById(R.id.loading_view).getVisibility());
    }
}
