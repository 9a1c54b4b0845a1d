/*
 * Exercises UZoneFragment's game list against the app database and the VirtualManager. Each test
 * stores Game rows, shows the fragment in a bare FragmentActivity through showList and waits for
 * the RecyclerView to bind. It then clicks row views and checks the started Intents, dialogs,
 * stored state and the manager. clearGames and closeList bracket every test, and all waiting goes
 * through UZoneTest.idleUntil. Each click comes after a one-second clock advance.
 */
package com.netease.uu.uzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;
import com.netease.uu.account.AccountServer;
import com.netease.uu.activity.LaunchLoadingActivity;
import com.netease.uu.adapter.VirtualListAdapter;
import com.netease.uu.boost.BoostEngineTest;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.database.GameRecordStore;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.fragment.UZoneFragment;
import com.netease.uu.games.MyGamesTest;
import com.netease.uu.model.Game;
import com.netease.uu.model.response.AuthResponse;
import com.netease.uu.model.response.GameDetailResponse;
import com.netease.uu.request.AuthRequest;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.DateFormatter;
import com.netease.uu.virtual.VirtualApiUtilsKt;
import com.netease.uu.virtual.impl.VirtualManager;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.widget.floating.VirtualProcessFloatingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import base.app.core.request.game.GameDetailRequest;
import stub.server.StubServer;

/**
 * The U-Zone list, as the boost tab adds it (UZoneFragment.newInstance), lists the games of
 * the virtual space most recently used first, opens one in U-Zone and uninstalls one after the
 * confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class UZoneListTest {

    /**
     * Builds a Game row with the fields the list filters on. vUserId places it in a U-Zone user
     * or, with Game.LOCAL_USER_ID, on the device; in the first test a state 0 row is listed and a
     * state 1 row is not. Only g101 gets UZoneTest.PACKAGE, the package installGame puts into
     * U-Zone. Any other gid gets a package built from it, for example g102 gives com.example.g102,
     * which is never installed.
     */
    private static Game game(String gid, String name, int vUserId, int state) {
        Game game = new Game();
        game.gid = gid;
        game.name = name;
        game.setVUserId(vUserId);
        game.state = state;
        game.packages = Arrays.asList(gid.equals("g101") ? UZoneTest.PACKAGE : "com.example." + gid);
        return game;
    }

    /**
     * Collects only the VirtualListAdapter.Holder rows among the list's current children, in child
     * order, skipping any other holder type; rows that are not laid out are absent, so the size
     * reflects what the list currently shows.
     */
    private static List<VirtualListAdapter.Holder> rows(RecyclerView list) {
        List<VirtualListAdapter.Holder> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof VirtualListAdapter.Holder) {
                rows.add((VirtualListAdapter.Holder) holder);
            }
        }
        return rows;
    }

    private static TextView title(VirtualListAdapter.Holder row) {
        return row.itemView.findViewById(R.id.title);
    }

    /**
     * Reads the time text of the first row only; the boost test stores a single game, so that row
     * is its own.
     */
    private static String time(RecyclerView list) {
        return ((TextView) rows(list).get(0).itemView.findViewById(R.id.time)).getText().toString();
    }

    /**
     * Controller of the activity built by showList, kept so closeList can tear it down; it is null
     * until showList runs, and every test here calls showList before closeList.
     */
    private ActivityController<FragmentActivity> shown;

    /**
     * Hosts a new UZoneFragment in android.R.id.content; commitNow attaches it before returning so
     * its views can be looked up at once, while its rows still have to be waited for.
     */
    private FragmentActivity showList() {
        shown = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = shown.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, UZoneFragment.newInstance()).commitNow();
        return host;
    }

    /**
     * The games table and the manager's list of U-Zone apps outlive each test: this test's games
     * are the only ones stored, and the list is read again from the engine (empty).
     */
    @Before
    public void clearGames() {
        AppDatabase.getInstance().gameDao().deleteAll();
        VirtualManager.getInstance().setInitialized(false);
        VirtualManager.getInstance().refreshInstalledApps();
    }

    /** A list left open would follow the next test's games. */
    @After
    public void closeList() {
        shown.pause().stop().destroy();
    }

    @Test
    public void listsTheVirtualGamesOpensOneAndUninstallsOne() throws Exception {
        // Puts g101's APK into U-Zone, so the button has a real package to open and the later
        // uninstall has one to remove.
        Game starSea = UZoneTest.installGame();
        Game installed = game("g101", "星海远征", 0, 0);
        // With boostable false the click takes the direct-open path that the assertions below
        // check.
        installed.boostable = false;
        AppDatabase.getInstance().gameDao().insertAll(Arrays.asList(installed,
                game("g102", "晨光之城", 0, 0),
                game("g103", "未安装的游戏", 0, 1),
                game("g104", "本机游戏", Game.LOCAL_USER_ID, 0)));
        // Recording a use of g101 gives it the latest use, which puts it above g102 in the list.
        GameRecordStore.getInstance().recordUse(installed.localId);

        FragmentActivity host = showList();
        RecyclerView list = host.findViewById(R.id.list);
        // Two rows are expected: g101 and g102. g103 has state 1, and g104 belongs to the local
        // user.
        UZoneTest.idleUntil(() -> rows(list).size() == 2);
        // The game used last is on top; games not in U-Zone, or not installed there, are not listed.
        assertEquals("星海远征", title(rows(list).get(0)).getText().toString());
        assertEquals("晨光之城", title(rows(list).get(1)).getText().toString());

        // Its button opens it in U-Zone (a game without boost; the loading screen starts the space).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        rows(list).get(0).itemView.findViewById(R.id.button).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(LaunchLoadingActivity.class.getName(), opened.getComponent().getClassName());
        // The loading screen receives the package to open as its package extra; here it is the one
        // installed above.
        assertEquals(UZoneTest.PACKAGE, opened.getStringExtra("package"));

        // Uninstall, behind the row: asks first, then removes it from U-Zone and from the list.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // performClick reaches the delete view without a swipe to reveal it.
        rows(list).get(0).itemView.findViewById(R.id.game_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof UUAlertDialog);
        assertEquals(host.getString(R.string.delete_game_tips),
                ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        confirm.findViewById(R.id.positive).performClick();
        // The uninstall from U-Zone has already taken effect when the click returns, while the row
        // leaves the list only after idling.
        assertFalse(VirtualApiUtilsKt.getVirtualManager().isInstalled(UZoneTest.PACKAGE));
        UZoneTest.idleUntil(() -> rows(list).size() == 1);
        assertEquals("晨光之城", title(rows(list).get(0)).getText().toString());
        // The empty view stays hidden because one game remains.
        assertEquals(View.GONE, host.findViewById(R.id.empty).getVisibility());
        // The stored row is kept, with its state set to 1, the same state that kept g103 off the
        // list.
        assertEquals(1, AppDatabase.getInstance().gameDao().findByLocalId(installed.localId).state);
    }

    /** A game boosted while the list shows gets, in its row, the time since its boost began. */
    @Test
    public void aBoostedGameShowsTheTimeSinceItsBoost() throws Exception {
        // The server is handed to BoostEngineTest.addRoute below, which starts the boost for the
        // game.
        StubServer server = StubServer.startForTests();
        UZoneTest.installGame();
        Game game = game("g101", "星海远征", 0, 0);
        AppDatabase.getInstance().gameDao().insertAll(Collections.singletonList(game));
        RecyclerView list = showList().findViewById(R.id.list);
        UZoneTest.idleUntil(() -> rows(list).size() == 1);
        // Read before the boost starts, so the elapsed time since then is an upper bound on what
        // the row can show.
        long boostStart = SystemClock.elapsedRealtime();
        BoostEngineTest.addRoute(server, game);
        try {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
            // Bound after the 90 s and before now ("mm:ss" texts compare in time order).
            UZoneTest.idleUntil(() -> time(list).compareTo("01:30") >= 0);
            // The row's text may not exceed the time from boostStart to now, formatted by the same
            // DateFormatter.
            assertTrue(time(list).compareTo(DateFormatter.formatDuration(SystemClock.elapsedRealtime() - boostStart)) <= 0);
        } finally {
            // Stopping the boost in finally keeps a failed assertion from leaving the game
            // accelerated for later tests.
            ProxyManage.stopAcceleration(game);
        }
    }

    /**
     * The game's U-Zone copy on the list (a paused download of the stand-in server's g101) goes
     * on: its apk goes into U-Zone and the row shows the installed game; an uninstall in U-Zone
     * takes it off the list.
     */
    @Test
    public void downloadedGameGoesIntoUZoneAndLeavesTheListOnUninstall() throws Exception {
        StubServer.startForTests();
        // Signs in through AuthRequest and stores the session id, then fetches g101's detail so
        // the stored game carries the server's data for it.
        AppPrefs.setSessionId(AccountServer.<AuthResponse>call(AuthRequest::new).sessionId);
        Game game = AccountServer.<GameDetailResponse>call(l -> new GameDetailRequest("g101", null, null, l)).gameDetail.game;
        game.setVUserId(0);
        // vUserId 0 places the game in U-Zone and state 2 marks the paused download, which the
        // list still shows as a row.
        game.state = 2;
        AppDatabase.getInstance().gameDao().insertAll(Collections.singletonList(game));
        // Allows package installs so the finished APK is not held back on that permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        FragmentActivity host = showList();
        RecyclerView list = host.findViewById(R.id.list);
        UZoneTest.idleUntil(() -> rows(list).size() == 1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        rows(list).get(0).itemView.findViewById(R.id.toggle).performClick();
        // MyGamesTest.runDownloads drives the download that the toggle click resumed.
        MyGamesTest.runDownloads();
        // State 0 marks the installed game, the same state the listed games in the first test
        // carry.
        UZoneTest.idleUntil(() -> AppDatabase.getInstance().gameDao().findByLocalId(game.localId).state == 0);
        assertTrue(VirtualApiUtilsKt.getVirtualManager().isInstalled(UZoneTest.PACKAGE));
        // The open button turns visible only once the row rebinds with the installed state.
        UZoneTest.idleUntil(() -> rows(list).get(0).itemView.findViewById(R.id.button).getVisibility() == View.VISIBLE);

        // Uninstalling through the manager rather than through the row shows that the list follows
        // U-Zone's own changes.
        VirtualApiUtilsKt.getVirtualManager().uninstallPackageSilently(UZoneTest.PACKAGE);
        UZoneTest.idleUntil(() -> rows(list).isEmpty());
        assertEquals(View.VISIBLE, host.findViewById(R.id.empty).getVisibility());
    }

    /**
     * A game launched from the list starts its U-Zone process, whose hook shows the floating ball
     * on the game's resumed screen; the ball's exit goes back to the home screen.
     */
    @Test
    public void launchedGameShowsTheBallWhoseExitGoesHome() throws Exception {
        // The device gets an arm64-v8a ABI and overlay permission before the launch, since the
        // ball is drawn as an overlay window.
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a"});
        ShadowSettings.setCanDrawOverlays(true);
        UZoneTest.installGame();
        Game game = game("g101", "星海远征", 0, 0);
        game.boostable = false;
        AppDatabase.getInstance().gameDao().insertAll(Collections.singletonList(game));
        FragmentActivity host = showList();
        RecyclerView list = host.findViewById(R.id.list);
        UZoneTest.idleUntil(() -> rows(list).size() == 1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        rows(list).get(0).itemView.findViewById(R.id.button).performClick();
        // Robolectric only records started activities, so the recorded Intent is turned into a
        // real LaunchLoadingActivity to let the space start.
        LaunchLoadingActivity loading = Robolectric.buildActivity(LaunchLoadingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        UZoneTest.idleUntil(loading::isFinishing);
        // The next activity started from the application is the game's own, addressed by its
        // package.
        assertEquals(UZoneTest.PACKAGE, shadowOf(host.getApplication()).getNextStartedActivity().getPackage());

        // The game's screen resumes: its process's ball shows; a long press opens its menu.
        Robolectric.buildActivity(Activity.class).setup();
        // The window manager's shadow records every overlay view added, which is how the ball and
        // its menu are found.
        ShadowWindowManagerImpl windows = Shadow.extract(host.getApplication().getSystemService(Context.WINDOW_SERVICE));
        VirtualProcessFloatingView ball = (VirtualProcessFloatingView) windows.getViews().stream().filter(v -> v instanceof VirtualProcessFloatingView).findFirst().get();
        // The long press goes to the ball's first child and opens the menu; its exit icon is then
        // found by its drawable resource.
        ball.getChildAt(0).performLongClick();
        View exit = windows.getViews().stream().filter(v -> v instanceof ImageView
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.ic_boosting_ball_menu_exit).findFirst().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        exit.performClick();
        // Exit sends the user to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(host.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
