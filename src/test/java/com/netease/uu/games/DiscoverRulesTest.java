/*
 * Checks the discover feed's client-side rules without a server. It covers banner paging in
 * GalleryHolder, parsing of DiscoverResponse albums from JSON, rebinding of a rank album in
 * PullToRefreshAdapter, and when a DiscoverWindowResponse should show. Small helpers build the
 * data, a bare Activity hosts the views, and every wait for layout goes through
 * TestUUApplication.idleUntil.
 */
package com.netease.uu.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.uu.R;
import com.netease.uu.TestUUApplication;
import com.netease.uu.adapter.PullToRefreshAdapter;
import com.netease.uu.dialog.DiscoverWindowDialog;
import com.netease.uu.holder.GalleryHolder;
import com.netease.uu.model.Gallery;
import com.netease.uu.model.album.BannerAlbum;
import com.netease.uu.model.album.NormalAlbum;
import com.netease.uu.model.album.SortAlbum;
import com.netease.uu.model.response.DiscoverResponse;
import com.netease.uu.model.response.DiscoverWindowResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import we.GsonHelper;

/**
 * The discover feed's rules: banners wrap around, albums are typed by their category (invalid or
 * unknown ones dropped), and the promo window follows its display strategy.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverRulesTest {

    /**
     * Only the id differs between banners; it also names the image and jump URLs.
     */
    private static Gallery banner(String id) {
        Gallery gallery = new Gallery();
        gallery.id = id;
        gallery.imgUrl = "https://img.example/" + id + ".png";
        gallery.jumpUrl = "https://web.example/" + id;
        return gallery;
    }

    @Test
    public void bannersWrapAroundBothEnds() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View item = LayoutInflater.from(activity).inflate(R.layout.item_banner, null, false);
        activity.setContentView(item);
        GalleryHolder holder = new GalleryHolder(item);
        // Three banners give five pages, with one copy at each end.
        holder.bindGalleries(Arrays.asList(banner("a"), banner("b"), banner("c")));
        ViewPager pager = holder.mViewPager;
        // [c, a, b, c, a]: the real banners are 1..3 and the pager starts on the first
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // a drag that starts on a copy starts from the real banner it copies
        TestUUApplication.idleUntil(() -> pager.getWidth() > 0);
        // Page 4 is the copy of a; beginning a drag there moves to page 1, the real a.
        pager.setCurrentItem(4, false);
        pager.beginFakeDrag();
        assertEquals(1, pager.getCurrentItem());
        pager.endFakeDrag();

        View other = LayoutInflater.from(activity).inflate(R.layout.item_banner, null, false);
        activity.setContentView(other);
        // A second holder in its own view checks the other end: page 0 is the copy of c, so the
        // drag starts from page 3.
        GalleryHolder second = new GalleryHolder(other);
        second.bindGalleries(Arrays.asList(banner("a"), banner("b"), banner("c")));
        second.mViewPager.setCurrentItem(0, false);
        second.mViewPager.beginFakeDrag();
        assertEquals(3, second.mViewPager.getCurrentItem());

        // Binding an empty list hides the pager.
        holder.bindGalleries(new ArrayList<>());
        assertEquals(View.GONE, pager.getVisibility());
    }

    @Test
    public void albumsAreTypedByCategoryAndInvalidOnesDropped() {
        String game = "{\"gid\":\"g1\",\"name\":\"Game\",\"packages\":[\"p.g1\"]}";
        // Of the six albums, n (one game), b (image and link) and s (one sub) are kept in that
        // order. x (category 3, no content), e (no games) and the banner without an id are
        // dropped, leaving 3.
        String json = "{\"status\":\"ok\",\"has_next\":true,\"tops\":[],\"albums\":["
                + "{\"id\":\"n\",\"title\":\"N\",\"category\":0,\"games\":[{\"game\":" + game + "}]},"
                + "{\"id\":\"b\",\"title\":\"B\",\"category\":4,\"img_url\":\"i\",\"jump_url\":\"j\"},"
                + "{\"id\":\"s\",\"title\":\"S\",\"category\":6,\"subs\":[{\"id\":\"s1\",\"title\":\"S1\",\"category\":0,\"games\":[]}]},"
                + "{\"id\":\"x\",\"title\":\"X\",\"category\":3},"
                + "{\"id\":\"e\",\"title\":\"E\",\"category\":0,\"games\":[]},"
                + "{\"title\":\"no id\",\"category\":4,\"img_url\":\"i\",\"jump_url\":\"j\"}]}";
        DiscoverResponse response = new GsonHelper().fromJson(json, DiscoverResponse.class);
        assertTrue(response.isValid());
        assertEquals(3, response.albumList.size());
        assertTrue(response.albumList.get(0) instanceof NormalAlbum);
        // The game brief carries its album's id.
        assertEquals("n", ((NormalAlbum) response.albumList.get(0)).briefList.get(0).albumId);
        assertTrue(response.albumList.get(1) instanceof BannerAlbum);
        assertTrue(response.albumList.get(2) instanceof SortAlbum);
        // a parcelled copy (the feed handed between screens) keeps each album's kind
        DiscoverResponse copy = DiscoverResponse.copy(response);
        assertEquals(response.albumList, copy.albumList);
        assertTrue(copy.hasNext);
    }

    @Test
    public void aSubAlbumWithNullGamesIsKeptWithNoGames() {
        // A sub with "games": null is read as an empty brief list, and the sort album is still
        // valid.
        String json = "{\"status\":\"ok\",\"tops\":[],\"albums\":["
                + "{\"id\":\"s\",\"title\":\"S\",\"category\":6,\"subs\":[{\"id\":\"s1\",\"title\":\"S1\",\"category\":0,\"games\":null}]}]}";
        DiscoverResponse response = new GsonHelper().fromJson(json, DiscoverResponse.class);
        assertTrue(response.isValid());
        assertEquals(1, response.albumList.size());
        assertTrue(((SortAlbum) response.albumList.get(0)).subAlbums.get(0).briefList.isEmpty());
    }

    private static DiscoverResponse rankAlbum(String... gids) {
        // Builds a category-2 album whose single sub lists the games in order, each named after
        // its gid with package p.<gid>. The comma goes before every game but the first, so
        // rankAlbum("g1", "g2") yields two game objects separated by one comma.
        StringBuilder games = new StringBuilder();
        for (String gid : gids) {
            games.append(games.length() == 0 ? "" : ",").append("{\"game\":{\"gid\":\"").append(gid)
                    .append("\",\"name\":\"").append(gid).append("\",\"packages\":[\"p.").append(gid).append("\"]}}");
        }
        return new GsonHelper().fromJson("{\"status\":\"ok\",\"tops\":[],\"albums\":[{\"id\":\"r\",\"title\":\"R\",\"category\":2,"
                + "\"subs\":[{\"id\":\"r1\",\"title\":\"R1\",\"category\":0,\"games\":[" + games + "]}]}]}", DiscoverResponse.class);
    }

    @Test
    public void aGameNewAtTheTopOfARankMovesTheOthersDownARank() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView feed = new RecyclerView(activity);
        feed.setLayoutManager(new LinearLayoutManager(activity));
        // the row's holder is bound again to the album's new list (as a row scrolled back is)
        feed.setItemAnimator(null);
        PullToRefreshAdapter adapter = new PullToRefreshAdapter(new ArrayList<>());
        feed.setAdapter(adapter);
        activity.setContentView(feed);
        adapter.setData(rankAlbum("g1", "g2", "g3", "g4").albumList);
        TestUUApplication.idleUntil(() -> feed.findViewById(R.id.album_recycler_view) != null);
        RecyclerView ranks = feed.findViewById(R.id.album_recycler_view);
        // Four games give four rows once the nested list is laid out.
        TestUUApplication.idleUntil(() -> ranks.getChildCount() == 4);

        // g0 is put on top of the same four, so every old game moves down one place.
        adapter.setData(rankAlbum("g0", "g1", "g2", "g3", "g4").albumList);
        TestUUApplication.idleUntil(() -> ranks.getChildCount() == 5);
        // g3, third before, is now fourth: its rank is the number 4, not the third's badge
        TextView fourth = ranks.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_rank);
        assertEquals(View.VISIBLE, fourth.getVisibility());
        assertEquals("4", fourth.getText().toString());
    }

    private static DiscoverWindowResponse window(String id, int strategy) {
        DiscoverWindowResponse window = new DiscoverWindowResponse();
        window.status = "ok";
        window.id = id;
        window.imgUrl = "https://img.example/w.png";
        window.jumpUrl = "https://web.example/w";
        window.displayStrategy = strategy;
        // The window opened a minute ago and closes in a minute, so its time range doesn't decide
        // the first checks.
        window.beginTime = System.currentTimeMillis() - 60000;
        window.endTime = System.currentTimeMillis() + 60000;
        return window;
    }

    @Test
    public void promoWindowFollowsItsStrategy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 4 by 4 bitmap is the window's image, so the dialog needs no download.
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        DiscoverWindowResponse once = window("w1", DiscoverWindowResponse.Strategy.ONCE_FOREVER);
        assertTrue(once.isValid() && once.isDisplayNeededOnTabClick());
        // Showing the dialog records w1 as shown, after which its ONCE_FOREVER window is no longer
        // needed.
        new DiscoverWindowDialog(activity, once, image).show();
        assertFalse(once.isDisplayNeededOnTabClick());

        // each window is counted by its own id
        assertTrue(window("w2", DiscoverWindowResponse.Strategy.ONCE_FOREVER).isDisplayNeededOnTabClick());

        DiscoverWindowResponse over = window("w3", DiscoverWindowResponse.Strategy.ONCE_FOREVER);
        // Ended a second ago, the window is not needed even though it was never shown.
        over.endTime = System.currentTimeMillis() - 1000;
        assertFalse(over.isDisplayNeededOnTabClick());
    }
}
