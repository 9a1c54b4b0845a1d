/*
 * Opens GameAlbumActivity with the intent that GameAlbumActivity.start builds, once
 * Catalogue.startServer has the catalogue server answering, then waits on the screen's views until
 * the loaded album shows. The category passed to open decides the layout under test: with category
 * 2 the tests wait on a tabbed pager or the failure view, and with category 6 on one list
 * fragment. The ranked test also polls the analytics logs that the server received, so the click's
 * event must be flushed before that wait.
 */
package com.netease.uu.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.netease.uu.R;
import com.netease.uu.album.GameAlbumActivity;
import com.netease.uu.album.GameBriefListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import analytics.Analytics;
import stub.server.StubServer;

/**
 * A game album opened as the discover rows open it (GameAlbumActivity.start), against the
 * stand-in catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAlbumTest {

    /**
     * Runs before every test, so each activity opened below has a catalogue server to load from.
     */
    @Before
    public void server() throws Exception {
        Catalogue.startServer();
    }

    /**
     * The intent is captured from what start would launch, so its extras are the ones real callers
     * send; setup() then takes the activity through create, start and resume.
     */
    private static GameAlbumActivity open(int category, String albumId, String subAlbumId, String title) {
        Intent intent = Catalogue.startedBy(context -> GameAlbumActivity.start(context, category, albumId, subAlbumId, title));
        return Robolectric.buildActivity(GameAlbumActivity.class, intent).setup().get();
    }

    /**
     * Counts the games in the list found under root, so an adapter holding only the footer gives
     * 0; root must already contain the list, which is why callers check findViewById first.
     */
    private static int shownGames(View root) {
        RecyclerView list = root.findViewById(R.id.game_brief_list);
        // the list's footer row comes after the games
        return list.getAdapter().getItemCount() - 1;
    }

    @Test
    public void rankedAlbumHasOneTabASubAlbum() throws Exception {
        // With null sub-album and title, the screen takes both from the server's album, hence the
        // title assertion below.
        GameAlbumActivity activity = open(2, "a_rank", null, null);
        TabLayout tabs = activity.findViewById(R.id.tab_bar);
        // Tabs are added only after the album loads asynchronously; a count of two means both
        // sub-albums arrived.
        Catalogue.waitUntil(() -> tabs.getTabCount() == 2);
        assertEquals("热门榜", tabs.getTabAt(0).getText().toString());
        assertEquals("排行精选", activity.getSupportActionBar().getTitle().toString());
        View page = activity.findViewById(R.id.view_pager);
        // the first tab's games, one page of ten of its twelve
        Catalogue.waitUntil(() -> page.findViewById(R.id.game_brief_list) != null && shownGames(page) == 10);

        // a tapped game is logged with the ranked album and its tab's sub-album
        RecyclerView list = page.findViewById(R.id.game_brief_list);
        // Nothing lays the list out here, so it is measured and laid out by hand at 1080 by 1920;
        // otherwise no view holders exist and findViewHolderForAdapterPosition(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Sends the queued click event to the server now, so the wait below can see it.
        Analytics.getInstance().flush();
        StubServer server = StubServer.startForTests();
        // Passes once any received log is a sub-album game click for album a_rank and sub-album
        // a_rank_hot; a missing or JSON-null album_id is rejected before getAsString is called on
        // it.
        Catalogue.waitUntil(() -> server.state.logs().stream().anyMatch(log -> {
            JsonElement album = log.getAsJsonObject("value").get("album_id");
            return "CLICK_SUB_ALBUM_GAME".equals(log.get("key").getAsString()) && album != null && !album.isJsonNull()
                    && "a_rank".equals(album.getAsString()) && "a_rank_hot".equals(log.getAsJsonObject("value").get("sub_album_id").getAsString());
        }));
    }

    @Test
    public void anAlbumTheServerLacksShowsTheFailure() {
        GameAlbumActivity activity = open(2, "a_gone", null, null);
        View failed = activity.findViewById(R.id.failed_layout);
        Catalogue.waitUntil(() -> failed.getVisibility() == View.VISIBLE);
        // Retry hides the failure layout at once, before any new reply arrives.
        activity.findViewById(R.id.tv_retry).performClick();
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void sortedAlbumOpensTheTappedSubAlbumInItsCategoryView() {
        // Passing a_sort_rpg as the sub-album opens that sub-album's list directly in the fragment
        // container instead of tabs.
        GameAlbumActivity activity = open(6, "a_sort", "a_sort_rpg", null);
        View container = activity.findViewById(R.id.fragment_container);
        Catalogue.waitUntil(() -> container.findViewById(R.id.game_brief_list) != null && shownGames(container) == 6);
        GameBriefListFragment list = (GameBriefListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(list);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_container).getVisibility());
    }
}
