package com.netease.uu.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;
import com.netease.uu.fragment.DiscoverFragment;
import com.netease.uu.fragment.GamesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: the games page as the home screen shows it (GamesFragment, discover first): the feed
 * lists the server's albums page by page, each row as its kind, and an album's "view all" opens
 * that album.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Before
    public void server() throws Exception {
        Catalogue.startServer();
    }

    @Test
    public void feedListsAlbumsAndOpensOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GamesFragment games = new GamesFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, games).commitNow();
        games.setUserVisibleHint(true);

        RecyclerView[] feed = new RecyclerView[1];
        Catalogue.waitUntil(() -> (feed[0] = feed(games)) != null && feed[0].getAdapter() != null
                && feed[0].getAdapter().getItemCount() == 6);
        RecyclerView list = feed[0];
        RecyclerView.Adapter<?> rows = list.getAdapter();
        // the banners, the feed's header, a page of three albums (each row as its kind), the footer
        int[] kinds = {0, 1, 4};
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], rows.getItemViewType(2 + i));
        }
        // scrolled to its end, the feed loads the next page: rank, sort and hard-core albums
        list.scrollBy(0, 100000);
        Catalogue.waitUntil(() -> rows.getItemCount() == 9);
        assertEquals(5, rows.getItemViewType(7));

        list.scrollToPosition(2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View normal = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("编辑推荐", ((TextView) normal.findViewById(R.id.tv_album_type)).getText().toString());
        normal.findViewById(R.id.tv_more).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.netease.uu.album.GameAlbumActivity", album.getComponent().getClassName());
        assertEquals("a_normal", album.getStringExtra("album_id"));
    }

    static RecyclerView feed(GamesFragment games) {
        for (Fragment page : games.getChildFragmentManager().getFragments()) {
            if (page instanceof DiscoverFragment && page.getView() != null) {
                return page.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }
}
