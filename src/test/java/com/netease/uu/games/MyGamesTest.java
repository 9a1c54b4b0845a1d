/*
 * Fills the app database with games in chosen download states, opens MyGamesActivity, and drives
 * each row's buttons, checking stored state, started activities and the download service. Set-up
 * runs in order: release the download manager, clear FileProvider's cache, point AccountServer at
 * a StubServer and sign in so requests carry a session, then empty the games table. Tear-down
 * closes any silent socket and clears the cache and table again. Helpers store games, lay out the
 * list to find a row by title, click past the double-click guard, start the queued DownloadService
 * by hand, and poll for the installer intent.
 */
package com.netease.uu.games;

import static com.netease.uu.account.AccountServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.netease.ps.downloadmanager.DownloadManager;
import com.netease.ps.downloadmanager.DownloadService;
import com.netease.uu.R;
import com.netease.uu.account.AccountServer;
import com.netease.uu.activity.BoostDetailActivity;
import com.netease.uu.activity.BottomDialogActivity;
import com.netease.uu.activity.MyGamesActivity;
import com.netease.uu.activity.VersionUpdateActivity;
import com.netease.uu.data.GameManager;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.event.CheckVersionResult;
import com.netease.uu.model.DownloadInfo;
import com.netease.uu.model.Game;
import com.netease.uu.model.response.AuthResponse;
import com.netease.uu.model.response.GameDetailResponse;
import com.netease.uu.request.AuthRequest;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.DownloadHelper;
import com.netease.uu.utils.UserSettings;
import com.netease.uu.utils.state.GameStateMatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Map;

import base.app.core.request.game.GameDetailRequest;
import stub.server.StubServer;

/**
 * My games (MyGamesActivity, the update prompt's way back): each stored game's row by its
 * download state, and what its buttons do against the stand-in server and the download service.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGamesTest {
    /**
     * A local socket that accepts connections and never answers; only the paused-download test
     * opens it, and stop closes it.
     */
    private ServerSocket silent;

    @Before
    public void startServer() throws Exception {
        // A download service that an earlier test started still polls the manager; a new manager
        // keeps it off this test's downloads.
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).release();
        clearFileProviderCache();
        // Account requests go to this server, so it must be set before the sign-in call on the
        // next line.
        AccountServer.server = StubServer.startForTests();
        // Keeps the session id from the auth reply so later requests, such as the game detail in
        // serverGame, are signed in.
        AppPrefs.setSessionId(AccountServer.<AuthResponse>call(AuthRequest::new).sessionId);
        clearGames();
    }

    /** The database outlives each test: this test's games are the only ones stored while it runs. */
    private static void clearGames() {
        // Deletes every row, not just this test's, so rows from an earlier test cannot appear in
        // this test's list.
        AppDatabase.getInstance().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM games");
    }

    @After
    public void stop() throws Exception {
        // Null in every test but the one that opens it.
        if (silent != null) {
            silent.close();
        }
        clearFileProviderCache();
        clearGames();
    }

    /** FileProvider caches its roots statically, under the folders of the first test that used it. */
    private static void clearFileProviderCache() throws Exception {
        // The cache is a private static field reached by reflection; the test fails with
        // NoSuchFieldException if FileProvider has no field of that name.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static Game store(Game game, int state) {
        // Each game is stored under the local user id, the same id stored() builds with
        // Game.toLocalId, so lookups find this copy.
        game.setVUserId(Game.LOCAL_USER_ID);
        game.state = state;
        // The game is passed as a one-element list, so each call saves exactly one game.
        GameStateMatcher.saveGames(Collections.singletonList(game));
        return game;
    }

    private static Game game(String gid, String name, int state) {
        Game game = new Game();
        game.gid = gid;
        game.name = name;
        game.online = true;
        // One package per game, named from its gid: g802 gives com.example.g802.
        game.packages = Collections.singletonList("com.example." + gid);
        return store(game, state);
    }

    /** The device's stored copy of the game (other tests may store other copies). */
    private static Game stored(String gid) {
        return GameManager.getInstance().getGame(Game.toLocalId(gid, Game.LOCAL_USER_ID));
    }

    /** The stand-in server's g101 with its apk to download. */
    private static Game serverGame(int state) throws Exception {
        // Asks the server for g101's detail and stores the returned game with the given state, so
        // it carries the server's download info.
        return store(AccountServer.<GameDetailResponse>call(l -> new GameDetailRequest("g101", null, null, l)).gameDetail.game, state);
    }

    private static MyGamesActivity open() {
        return Robolectric.buildActivity(MyGamesActivity.class, MyGamesActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /** The row of the game of that name, laid out; null when the list doesn't show it. */
    private static View row(MyGamesActivity activity, String name) {
        // Runs pending main-looper work first so the list reflects the latest stored data before
        // it is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.list);
        // A 4000-pixel-tall layout makes every row of these short lists a child; a row left off
        // screen would not be a child and would read as absent.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Rows are matched by title text, and the first match is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(text(row, R.id.title))) {
                return row;
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks the view, past the screens' double-click guard. */
    private static void click(View view) {
        AccountServer.nextClick();
        view.performClick();
    }

    /** Starts the download service as the system would, for the download that was queued. */
    public static void runDownloads() {
        Intent service;
        // Takes started services one by one, skipping others, until the DownloadService intent; if
        // none is queued, the next service is null and the loop throws.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(DownloadService.class.getName()));
        // startCommand(0, 1) delivers the intent with no flags and start id 1, as the first start
        // of the service would.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
    }

    /** Waits for the installer to be asked to install an apk. */
    private static void awaitInstaller() throws InterruptedException {
        // A one-element array lets the lambda keep a flag: each poll consumes one started
        // activity, so |= keeps the answer true once any of them had the apk MIME type.
        boolean[] asked = {false};
        idleUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return asked[0] |= next != null && "application/vnd.android.package-archive".equals(next.getType());
        });
    }

    /** Answers the bottom dialog that the screen opened with its positive button. */
    private static void confirm(MyGamesActivity activity) {
        // The screen must have started the bottom dialog for a result next, else the assertion
        // fails before any answer is sent.
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BottomDialogActivity.class.getName(), dialog.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(dialog.intent, 10086, null);
    }

    @Test
    public void rowsInstallBoostAndDeleteTheirGames() throws Exception {
        // The row shows state 6 as download complete, and installing needs the apk file, so an
        // empty one is created at the path DownloadHelper.apkFile gives.
        Game downloaded = game("g801", "Mine Downloaded", 6);
        File apk = DownloadHelper.apkFile(downloaded);
        apk.getParentFile().mkdirs();
        new FileOutputStream(apk).close();
        game("g802", "Mine Installed", 0);
        game("g803", "Mine Paused", 2);
        MyGamesActivity activity = open();

        View installRow = row(activity, "Mine Downloaded");
        assertEquals(activity.getString(R.string.download_complete), text(installRow, R.id.sub_title));
        click(installRow.findViewById(R.id.install));
        awaitInstaller();

        View installedRow = row(activity, "Mine Installed");
        // The installed game's row hides its delete button, and its accelerate button starts
        // BoostDetailActivity.
        assertEquals(View.GONE, installedRow.findViewById(R.id.delete).getVisibility());
        click(installedRow.findViewById(R.id.accelerate));
        Intent boost = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoostDetailActivity.class.getName(), boost.getComponent().getClassName());

        View pausedRow = row(activity, "Mine Paused");
        assertEquals(activity.getString(R.string.download_paused), text(pausedRow, R.id.sub_title));
        // Deleting the paused download removes its row once confirmed, while the stored copy stays
        // with its state set to 1.
        click(pausedRow.findViewById(R.id.delete));
        confirm(activity);
        idleUntil(() -> row(activity, "Mine Paused") == null);
        assertEquals(1, stored("g803").state);
    }

    @Test
    public void upgradeKeepsTheChannelRuleAsksForMobileDataAndDownloadsToTheInstaller() throws Exception {
        // A game stored with state 8 shows the new-version sub-title, and the batch hint counts it
        // as 1.
        serverGame(8);
        MyGamesActivity activity = open();
        View upgradeRow = row(activity, "星海远征");
        assertEquals(activity.getString(R.string.game_new_version_available), text(upgradeRow, R.id.sub_title));
        TextView batch = activity.findViewById(R.id.batch_upgrade);
        assertEquals(activity.getString(R.string.batch_upgrade_hint, 1), batch.getText().toString());

        // A build whose config offers no downloads says so, and downloads nothing.
        AppPrefs.getPreferences().edit().putBoolean("show_download", false).commit();
        // With show_download off, the click opens no dialog and the stored state stays 8.
        click(upgradeRow);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(8, stored("g101").state);

        AppPrefs.getPreferences().edit().putBoolean("show_download", true).commit();
        // With downloads on, the click asks for confirmation; once confirmed the state is 10, the
        // started service takes it to 13, and the row then shows upgrade_uploaded before the
        // installer is asked.
        click(upgradeRow);
        confirm(activity);
        assertEquals(10, stored("g101").state);
        runDownloads();
        idleUntil(() -> stored("g101").state == 13);
        idleUntil(() -> activity.getString(R.string.upgrade_uploaded).equals(text(row(activity, "星海远征"), R.id.sub_title)));
        awaitInstaller();
    }

    @Test
    public void openedColdForAnUpgradeStartsItsDownload() throws Exception {
        serverGame(8);
        // createUpgradeIntent with g101 starts the upgrade during setup alone, so the state is
        // already 10 with no click.
        MyGamesActivity activity = Robolectric.buildActivity(MyGamesActivity.class,
                MyGamesActivity.createUpgradeIntent(RuntimeEnvironment.getApplication(), "g101")).setup().get();
        assertEquals(10, stored("g101").state);
        assertNotNull(row(activity, "星海远征"));
        // finished here, so the download doesn't run on into the next test
        runDownloads();
        idleUntil(() -> stored("g101").state == 13);
    }

    @Test
    public void pausedDownloadGoesOnAndPausesAgain() throws Exception {
        // A server that takes the connection and never answers keeps the download running.
        silent = new ServerSocket(0);
        Game game = game("g804", "Mine Slow", 2);
        game.downloadInfo = new DownloadInfo();
        // The download URL points at the silent socket, on the port the system picked for
        // ServerSocket(0), so the transfer never finishes.
        game.downloadInfo.downloadUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/g804.apk";
        store(game, 2);
        // With mobile download allowed for g804, the toggle starts the download without any dialog
        // to confirm, moving the state from 2 to 3.
        UserSettings.allowMobileDownload("g804");
        MyGamesActivity activity = open();

        click(row(activity, "Mine Slow").findViewById(R.id.toggle));
        assertEquals(3, stored("g804").state);
        runDownloads();
        // The size field becomes visible once the row switches to its running form under the
        // service.
        idleUntil(() -> View.VISIBLE == row(activity, "Mine Slow").findViewById(R.id.size).getVisibility());

        // A second toggle pauses the running download: the sub-title reads paused and the stored
        // state returns to 2.
        click(row(activity, "Mine Slow").findViewById(R.id.toggle));
        idleUntil(() -> activity.getString(R.string.download_paused).equals(text(row(activity, "Mine Slow"), R.id.sub_title)));
        assertEquals(2, stored("g804").state);
    }

    @Test
    public void updatePromptsBackClosesMyGames() {
        CheckVersionResult release = new CheckVersionResult();
        release.needUpdate = true;
        // A forced update, so backing out of the prompt is the path under test.
        release.forceUpdate = true;
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        VersionUpdateActivity.start(home, release);
        VersionUpdateActivity update = Robolectric.buildActivity(VersionUpdateActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Back on the prompt starts MyGamesActivity, which, built from that intent, is already
        // finishing after setup.
        update.onBackPressed();
        Intent back = shadowOf(update).getNextStartedActivity();
        assertEquals(MyGamesActivity.class.getName(), back.getComponent().getClassName());
        MyGamesActivity myGames = Robolectric.buildActivity(MyGamesActivity.class, back).setup().get();
        assertTrue(myGames.isFinishing());
    }
}
