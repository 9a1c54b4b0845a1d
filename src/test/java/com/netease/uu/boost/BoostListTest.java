/*
 * Drives MainActivity under Robolectric against a StubServer started before each test, with the
 * launch-agreement and new-user-guide preferences already marked as seen. Each test seeds games
 * through the Room DAO and the shadow package manager before the activity is built, because the
 * list reads them as it loads. It then waits through idleUntil until the splash fragment has gone.
 * After that it inspects the boost tab's RecyclerView, its tip view, the dialogs or the marquee.
 * Rows are found by gid through position, because the database may still hold games stored by
 * other tests.
 */
package com.netease.uu.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;
import com.netease.uu.activity.BoostDetailActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.model.response.AuthResponse;
import com.netease.uu.request.AuthRequest;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.DateFormatter;
import com.netease.uu.vpn.ProxyManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * The boost list: the home screen's boost tab lists the user's games, newest first (the
 * installed games that the stand-in server knows, and a game added earlier whose download is
 * paused), and a row's button opens the game's boost. Double assurance: the list's tip
 * turns it on after the mobile-data consent and the system's write-settings permission; the
 * home screen's upgrade prompt turns it on too, and the list then drops its tip. The tab's marquee
 * gives way to the network-failure banner and comes back with the network.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostListTest {

    /**
     * Started again in setUp for every test; aBoostedRowShowsTheTimeSinceItsBoost also registers a
     * route on it through BoostEngineTest.addRoute.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForTests();
        // Written with commit(), which is synchronous, so the activity built later in the test
        // already reads both flags as true.
        AppPrefs.getPreferences().edit().putBoolean("have_displayed_agreement_when_launch_0", true)
                .putBoolean("new_user_guide_display", true).commit();
    }

    /**
     * Hands the wait to TestUUApplication.idleUntil; GeneralDialogTest reuses this helper as well.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        com.netease.uu.TestUUApplication.idleUntil(done);
    }

    /**
     * Scans the adapter's current list and returns the position of the first game whose gid
     * matches, or -1 when none does. For example, with games [g900, g101] a lookup of g101 returns
     * 1. Callers compare the result with 0 inside idleUntil, so -1 only keeps the wait going.
     */
    private static int position(RecyclerView list, String gid) {
        java.util.List<Game> games = ((com.netease.uu.adapter.BoostListAdapter) list.getAdapter()).getCurrentList();
        for (int i = 0; i < games.size(); i++) {
            if (games.get(i).gid.equals(gid)) {
                return i;
            }
        }
        return -1;
    }

    /** The game that the stand-in server lists as g101, installed. */
    private static void installStarsea() {
        // Only the package name is set, on both PackageInfo and its ApplicationInfo, and that is
        // enough for the shadow package manager to report the package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.starsea";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }


    @Test
    public void boostTabListsTheGamesNewestFirstAndOpensABoost() throws Exception {
        installStarsea();
        Game paused = new Game();
        paused.gid = "g900";
        paused.name = "Paused Game";
        paused.online = true;
        paused.packages = Collections.singletonList("com.example.paused");
        paused.setVUserId(Game.LOCAL_USER_ID);
        // State 2 is the value this test pairs with the download_paused subtitle that it expects
        // on this game's row below.
        paused.state = 2;
        paused.downloadInfo = new com.netease.uu.model.DownloadInfo();
        paused.downloadInfo.downloadUrl = "http://127.0.0.1/files/paused.apk";
        // Stored before MainActivity is built, so the list's first load already includes this
        // game.
        AppDatabase.getInstance().gameDao().insertAll(Collections.singletonList(paused));
        // The paused game came into the list long ago.
        RuntimeEnvironment.getApplication().getSharedPreferences("game_records", 0).edit().putLong(paused.localId, 1000L).commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Nothing in the list is inspected until the splash fragment has detached.
        idleUntil(() -> !main.splashFragment.isAdded());
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Other tests' games may be stored too: the two games here are found by gid.
        idleUntil(() -> list.getAdapter() != null && position(list, "g101") >= 0 && position(list, "g900") >= 0 && list.getChildCount() == list.getAdapter().getItemCount());
        int installedRow = position(list, "g101");
        int pausedRow = position(list, "g900");
        // g900's record time was set to 1000, so a newest-first order must place it after g101.
        assertTrue(installedRow < pausedRow);

        // getChildAt is given an adapter position as a child index. That holds only because the
        // wait above required every item to be laid out as a child.
        View row = list.getChildAt(installedRow);
        assertEquals("星海远征", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The title and the button's label, white on the button's background, take their room.
        assertTrue(row.findViewById(R.id.title).getWidth() > 0);
        TextView label = row.findViewById(R.id.text);
        assertTrue(label.getText().toString().contains(main.getString(R.string.boost)));
        assertTrue(label.getWidth() > 0 && row.findViewById(R.id.button_background).getHeight() > 0);
        assertEquals("Paused Game", ((TextView) list.getChildAt(pausedRow).findViewById(R.id.title)).getText().toString());
        assertEquals(main.getString(R.string.download_paused), ((TextView) list.getChildAt(pausedRow).findViewById(R.id.sub_title)).getText().toString());

        // Drains the activities started during boot, so the next started activity is the one the
        // button click produces.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the boot's own hand-offs
        }
        row.findViewById(R.id.button).performClick();
        // The click does not open the detail page directly. It starts an intent carrying the game
        // as boost_game, and the test hands that intent back to MainActivity through onNewIntent.
        Intent boost = shadowOf(main).getNextStartedActivity();
        Game game = boost.getParcelableExtra("boost_game");
        assertEquals("g101", game.gid);
        main.onNewIntent(boost);
        // Handling that intent makes MainActivity start BoostDetailActivity, keyed by the game's
        // localId.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BoostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(game.localId, detail.getStringExtra("local_id"));
    }

    @Test
    public void aBoostedRowShowsTheTimeSinceItsBoost() throws Exception {
        installStarsea();
        Game game = new Game();
        game.gid = "g101";
        game.name = "星海远征";
        game.packages = Collections.singletonList("com.example.starsea");
        game.setVUserId(Game.LOCAL_USER_ID);
        // The user's game, stored on an earlier start: the list refreshes its rows' times from its start.
        AppDatabase.getInstance().gameDao().insertAll(Collections.singletonList(game));
        // Read from Robolectric's controlled clock, so the 90-second advance below shows up in
        // elapsedRealtime.
        long boostStart = SystemClock.elapsedRealtime();
        // The route is added before the activity starts. The finally block stops the acceleration,
        // so later tests do not find this game still boosting.
        BoostEngineTest.addRoute(server, game);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
            idleUntil(() -> !main.splashFragment.isAdded());
            RecyclerView list = main.findViewById(R.id.recycler_view);
            idleUntil(() -> list.getAdapter() != null && position(list, "g101") >= 0);
            // Other tests' games may come first.
            list.scrollToPosition(position(list, "g101"));
            idleUntil(() -> list.findViewHolderForAdapterPosition(position(list, "g101")) != null);
            // Moves the shadow clock on by 90 seconds and runs the main-looper tasks now due, so
            // the row can refresh its time text. The expected text below is recomputed from
            // elapsedRealtime rather than fixed at 90 seconds.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(position(list, "g101")).itemView;
            // The clock has moved on a little more while the test waited.
            assertEquals(DateFormatter.formatDuration(SystemClock.elapsedRealtime() - boostStart), ((TextView) row.findViewById(R.id.time)).getText().toString());
        } finally {
            ProxyManage.stopAcceleration(game);
        }
    }

    /** Whether the user allowed the app to change system settings (app op 23, WRITE_SETTINGS). */
    private static void writeSettings(int mode) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Set only for this process's uid and the app's own package, so only this app's permission
        // state changes.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(23, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void tipTurnsOnDoubleAssuranceAfterConsentAndWriteSettings() throws Exception {
        // Starting with the op denied makes the tip appear, and keeps the permission step from
        // completing until the mode is switched below.
        writeSettings(AppOpsManager.MODE_ERRORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        idleUntil(() -> !main.splashFragment.isAdded());
        View tip = main.findViewById(R.id.float_item_view);
        idleUntil(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.enable_double_assurance_tips), ((TextView) tip.findViewById(R.id.name)).getText().toString());

        tip.findViewById(R.id.button).performClick();
        // Mobile data consent, then the write-settings permission in the system's settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Accepting the consent dialog clears the need to ask again, and the next dialog then asks
        // for the settings permission.
        assertTrue(!AppPrefs.shouldShowCellularDataAuthDialog());
        Dialog askSettings = ShadowDialog.getLatestDialog();
        askSettings.findViewById(R.id.positive).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
        // Opening the settings screen does not turn the feature on by itself; that waits for the
        // activity result.
        assertTrue(!AppPrefs.isDoubleAssuranceEnabled());

        // The mode becomes allowed before the result arrives, as it would after the user grants it
        // in settings. receiveResult then delivers RESULT_OK to the pending request.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(AppPrefs.isDoubleAssuranceEnabled());
        Dialog enabled = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.enabled_success_tips), ((TextView) enabled.findViewById(R.id.title_text)).getText().toString());
        enabled.findViewById(R.id.positive).performClick();
        // The tip is hidden once the success dialog has been dismissed.
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void upgradePromptTurnsItOnAndTheListDropsItsTip() throws Exception {
        writeSettings(AppOpsManager.MODE_ALLOWED);
        // The permission is already allowed and the upgrade flag is set before launch, so the
        // upgrade dialog is shown during boot.
        AppPrefs.setShowDoubleAssuranceUpgrade(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        idleUntil(() -> !main.splashFragment.isAdded());
        View tip = main.findViewById(R.id.float_item_view);
        idleUntil(() -> tip.getVisibility() == View.VISIBLE);

        // Several dialogs can be showing after boot, so the upgrade dialog is picked by its
        // message text instead of taking the latest dialog.
        Dialog upgrade = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.message) != null && main.getString(R.string.wifi_4g_to_double_assurance_tips)
                        .equals(((TextView) d.findViewById(R.id.message)).getText().toString()))
                .findFirst().get();
        upgrade.findViewById(R.id.positive).performClick();
        assertTrue(AppPrefs.isDoubleAssuranceEnabled());
        // Accepting the prompt clears the upgrade flag so it does not come back. The tip goes away
        // later, hence the idle wait.
        assertTrue(!AppPrefs.shouldShowDoubleAssuranceUpgrade());
        idleUntil(() -> tip.getVisibility() == View.GONE);
    }

    @Test
    public void marqueeStepsAsideWhileTheNetworkIsDownAndCloses() throws Exception {
        // A returning user's session: the tab asks for its marquee as it resumes, only with one.
        AppPrefs.setSessionId(BoostGameTest.<AuthResponse>call(AuthRequest::new).sessionId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        idleUntil(() -> !main.splashFragment.isAdded());
        View marquee = main.findViewById(R.id.marquee_container);
        idleUntil(() -> marquee.getVisibility() == View.VISIBLE);
        assertEquals("新游戏加速已开放", ((TextView) main.findViewById(R.id.marquee_text)).getText().toString());

        // Posts straight to the default EventBus. Going offline shows the network_failure banner;
        // coming back online hides it and leaves the marquee visible.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.netease.uu.event.NetworkStateEvent(false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.network_failure).getVisibility());
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.netease.uu.event.NetworkStateEvent(true));
        assertEquals(View.GONE, main.findViewById(R.id.network_failure).getVisibility());
        assertEquals(View.VISIBLE, marquee.getVisibility());

        // Closing hides the marquee at once, with no idle needed.
        main.findViewById(R.id.marquee_close).performClick();
        assertEquals(View.GONE, marquee.getVisibility());
    }
}
