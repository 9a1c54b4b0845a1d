/*
 * Boots the app from LaunchActivity to MainActivity twice. The first start uses the default
 * config. The second comes after both the stored and the served config list the discover, boost
 * and my tabs. boot, pageOf and feed walk from MainActivity to its GamesFragment and on to
 * DiscoverFragment's RecyclerView. The test then checks row kinds, paging, the promo window and an
 * album's "view all". The @After puts the default ConfigPath route back, because the edited route
 * would otherwise stay on the running server.
 */
package com.netease.uu.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.uu.R;
import com.netease.uu.activity.LaunchActivity;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.dialog.DiscoverWindowDialog;
import com.netease.uu.fragment.DiscoverFragment;
import com.netease.uu.fragment.GamesFragment;
import com.netease.uu.model.response.ConfigResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.widget.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;
import we.GsonHelper;

/**
 * The discover feed from the start, on a device whose stored config (the server's answer at
 * an earlier start) lists the discover tab: the games tab shows GamesFragment, discover first; the
 * feed lists the server's albums page by page, each row as its kind, the server's promo window
 * shows once, and an album's "view all" opens that album.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Before
    public void server() throws Exception {
        Catalogue.startServer();
    }

    @After
    public void serverConfig() throws Exception {
        // Re-registers the default config route over the one this test installed.
        StubServer.startForTests().route("GET", "/api/config", new stub.server.paths.ConfigPath());
    }

    @Test
    public void feedListsAlbumsAndOpensOne() throws Exception {
        // Stored before booting, so the launch finds this agreement flag already true.
        AppPrefs.getPreferences().edit().putBoolean("have_displayed_agreement_when_launch_0", true).commit();
        // the image loader is one for the whole run: an earlier test's loader keeps that test's
        // (since deleted) cache folders
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        com.netease.uu.utils.ImageLoader.getInstance().destroy();
        // a first start, then the server's config lists the discover tab, which the next start uses
        // (and which the server keeps answering while it runs)
        boot().pause().stop().destroy();
        // The server's config data gains a tabs array. The same JSON is stored in AppPrefs as a
        // ConfigResponse, so the next start reads it locally as well.
        JsonObject config = StubServer.startForTests().data("config").getAsJsonObject();
        config.add("tabs", JsonParser.parseString("[{\"id\":\"discover\"},{\"id\":\"boost\"},{\"id\":\"my\"}]"));
        AppPrefs.setConfig(new GsonHelper().fromJson(config.toString(), ConfigResponse.class));
        // Each config GET calls call.device() and then answers with the edited object.
        StubServer.startForTests().route("GET", "/api/config", call -> {
            call.device();
            return config;
        });
        MainActivity activity = boot().get();
        // Tapping all_game opens the games tab, whose page is GamesFragment.
        activity.findViewById(R.id.all_game).performClick();
        GamesFragment games = (GamesFragment) pageOf(activity);

        RecyclerView[] feed = new RecyclerView[1];
        // (a feed that loaded before the tab was opened refreshes on the tap: wait for that too)
        Catalogue.waitUntil(() -> (feed[0] = feed(games)) != null && feed[0].getAdapter() != null
                && feed[0].getAdapter().getItemCount() == 6 && !((PullToRefreshRecyclerView) feed[0]).isRefreshing());
        RecyclerView list = feed[0];
        // with the first page, the server's promo window shows once
        Catalogue.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DiscoverWindowDialog);
        ShadowDialog.getLatestDialog().dismiss();
        RecyclerView.Adapter<?> rows = list.getAdapter();
        // the banners, the feed's header, a page of three albums (each row as its kind), the footer
        int[] kinds = {0, 1, 4};
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], rows.getItemViewType(2 + i));
        }
        // scrolled to its end, the feed loads the next page: rank, sort and hard-core albums
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollBy(0, 100000);
        // Three more albums make 9 rows. Row 7 is the middle one of them, with view type 5.
        Catalogue.waitUntil(() -> rows.getItemCount() == 9);
        assertEquals(5, rows.getItemViewType(7));

        list.scrollToPosition(2);
        // A 4000 px tall layout keeps position 2 laid out, so its view holder can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View normal = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("编辑推荐", ((TextView) normal.findViewById(R.id.tv_album_type)).getText().toString());
        normal.findViewById(R.id.tv_more).performClick();
        // tv_more starts GameAlbumActivity, named by class, with the album's id as the album_id
        // extra.
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.netease.uu.album.GameAlbumActivity", album.getComponent().getClassName());
        assertEquals("a_normal", album.getStringExtra("album_id"));
    }

    /** The start as the launcher makes it, up to the home screen that LaunchActivity opens. */
    static ActivityController<MainActivity> boot() {
        // The launcher's intent goes to LaunchActivity. The intent it then starts builds
        // MainActivity, and boot returns once the splash fragment is no longer added.
        Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, start).setup().get();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity()).setup();
        Catalogue.waitUntil(() -> !main.get().splashFragment.isAdded());
        return main;
    }

    static Fragment pageOf(MainActivity activity) {
        // Searches the main fragment's children. Null if no GamesFragment is attached yet.
        for (Fragment page : activity.mainFragment.getChildFragmentManager().getFragments()) {
            if (page instanceof GamesFragment) {
                return page;
            }
        }
        return null;
    }

    static RecyclerView feed(GamesFragment games) {
        // Null until DiscoverFragment has a view, so callers poll.
        for (Fragment page : games.getChildFragmentManager().getFragments()) {
            if (page instanceof DiscoverFragment && page.getView() != null) {
                return page.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }
}
