/*
 * Tests the U-Zone virtual space through IVirtualManager and its helpers. It covers install from
 * an APK, permission gating before launch, update gating, the keep-alive service, the floating
 * ball, the install-sources prompt, boost requests from the virtual process and uninstall.
 * installGame and idleUntil are package-level helpers that UZoneListTest and PluginListTest also
 * use. installGame copies g101's APK into the cache, installs it with a callback, waits, then
 * stops the package's processes. setUp resets the manager's initialized flag before every test.
 */
package com.netease.uu.uzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.uu.activity.LaunchLoadingActivity;
import com.netease.uu.dialog.PermissionDialog;
import com.netease.uu.model.Game;
import com.netease.uu.virtual.VirtualApiUtilsKt;
import com.netease.uu.virtual.base.IVirtualManager;
import com.netease.uu.virtual.impl.VirtualManager;

import android.app.Activity;
import android.content.ComponentName;
import com.netease.uu.R;
import com.netease.uu.activity.AppUpdateActivity;
import com.netease.uu.dialog.UUBottomDialog;
import com.netease.uu.model.UZoneConfig;
import com.netease.uu.virtual.base.IProcessKeepAlive;
import com.elrozo.virtual.client.stub.KeepAliveService;
import org.robolectric.shadows.ShadowDialog;
import stub.server.StubServer;
import com.netease.uu.widget.floating.UZoneFloatingView;
import com.netease.uu.widget.floating.FloatingBallManager;
import com.netease.uu.dialog.VirtualDialog;
import android.provider.Settings;
import com.netease.uu.boost.MainActivity;
import org.robolectric.shadows.ShadowToast;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import virtualapi.InstallCallback;

/**
 * U-Zone. A game installed into U-Zone is launched after the permission check: the missing
 * permissions are listed and the launch waits until they are granted; the launch starts the
 * game in the virtual space once its server process is up.
 */
@RunWith(RobolectricTestRunner.class)
public class UZoneTest {
    /**
     * Package name of the APK that installGame installs; tests compare launched Intents and
     * foreground process names against it.
     */
    static final String PACKAGE = "com.example.starsea";
    private final Application app = RuntimeEnvironment.getApplication();
    private final IVirtualManager manager = VirtualApiUtilsKt.getVirtualManager();

    @Before
    public void setUp() {
        // VirtualManager is reached through getInstance, so its state outlives a test; the
        // initialized flag is reset before each one.
        VirtualManager.getInstance().setInitialized(false);
    }

    /** Installs the test APK into U-Zone through the manager, as a download's end does. */
    static Game installGame() throws Exception {
        // Copied into the cache dir with REPLACE_EXISTING, so repeated calls in one run overwrite
        // the earlier copy instead of failing.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "game.apk");
        // The stand-in server's apk of g101.
        Files.copy(Paths.get("stubs/server/data/files/g101.apk"), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Install permission is granted first; the permission test turns it off again afterwards.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // done[0] means the callback has fired and done[1] that it succeeded; arrays let the
        // anonymous callback write results the waiting code reads.
        boolean[] done = new boolean[2];
        String[] failure = new String[1];
        VirtualApiUtilsKt.getVirtualManager().installApkFile(apk, null, new InstallCallback() {
            public void onStart() {
            }

            public void onSuccess(boolean upgraded) {
                done[0] = done[1] = true;
            }

            public void onFailure(int code, Exception e) {
                failure[0] = code + " " + e;
                done[0] = true;
            }
        });
        // Waits for either outcome, then fails with the recorded code and exception if onFailure
        // was the one called.
        idleUntil(() -> done[0]);
        assertTrue("install failed: " + failure[0], done[1]);
        // Stops any process the install started, so launch tests find the game not running and go
        // through the loading screen.
        VirtualApiUtilsKt.getVirtualManager().stopPackageProcesses(PACKAGE);
        // The returned Game carries only gid and package; callers that need vUserId or state set
        // them themselves, as the uninstall test does.
        Game game = new Game();
        game.gid = "g101";
        game.packages = Collections.singletonList(PACKAGE);
        return game;
    }

    /**
     * Delegates to TestUUApplication.idleUntil so every U-Zone test waits the same way.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        com.netease.uu.TestUUApplication.idleUntil(done);
    }

    @Test
    public void missingPermissionsAreListedAndTheLaunchWaitsForThem() throws Exception {
        Game game = installGame();
        assertEquals(PACKAGE, manager.getGamePackageName(game));
        // Install permission is revoked after installing, so it shows up among the missing
        // permissions.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        boolean[] launched = new boolean[1];
        // The callback only sets a flag, so the test can tell when the check lets the launch
        // through.
        manager.checkPermissionsBeforeBoost(game, () -> launched[0] = true);

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionDialog.class.getName(), shown.getComponent().getClassName());
        ActivityController<PermissionDialog> controller = Robolectric.buildActivity(PermissionDialog.class, shown).setup();
        PermissionDialog dialog = controller.get();
        // Three are missing: floating window, overlays and unknown app sources, the last one
        // because of the revocation above.
        assertEquals(Arrays.asList("floating_window", "overlays", "manage_unknown_app_sources"), dialog.permissionTypes);
        assertEquals(3, ((ListView) dialog.binding.list).getAdapter().getCount());
        TextView launch = (TextView) dialog.binding.launch;
        assertFalse(launch.isEnabled());

        // Back from the settings with one still missing: the launch stays off.
        ShadowSettings.setCanDrawOverlays(true);
        // The dialog rechecks on resume; granting overlays covers both floating_window and
        // overlays, because afterwards granting install permission alone enables the launch.
        controller.pause().resume();
        assertFalse(launch.isEnabled());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        controller.pause().resume();
        assertTrue(launch.isEnabled());
        // Enabling the button is not enough, since the callback runs only on the click.
        assertFalse(launched[0]);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        launch.performClick();
        assertTrue(launched[0]);
        // The dialog finishes itself after running the callback.
        assertTrue(dialog.isFinishing());

        // The game's process is not running: the loading screen starts U-Zone's server process,
        // then the game's own screen starts in the space.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        manager.launchGameInVirtual(home, 0, game, PACKAGE);
        Intent loading = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchLoadingActivity.class.getName(), loading.getComponent().getClassName());
        LaunchLoadingActivity screen = Robolectric.buildActivity(LaunchLoadingActivity.class, loading).setup().get();
        idleUntil(screen::isFinishing);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PACKAGE, started.getPackage());
        // The game's package is now the foreground process in the space.
        assertEquals(PACKAGE, manager.getForegroundProcessName());
    }

    /** A game that needs a newer app offers the update before it goes into U-Zone. */
    @Test
    public void gameThatNeedsANewerAppOffersTheUpdateFirst() throws Exception {
        StubServer.startForTests();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Game game = new Game();
        game.gid = "uzone-game";
        game.uZoneConfig = new UZoneConfig();
        // Integer.MAX_VALUE as supportedVersion is above any app version, so the update gate
        // always shows.
        game.uZoneConfig.supportedVersion = Integer.MAX_VALUE;
        // The call returns true at once, while the gate dialog shows up later, hence the wait.
        assertTrue(manager.addGameToUZone(home, game));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UUBottomDialog);
        UUBottomDialog gate = (UUBottomDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.update_uu_for_uzone_alert_title), gate.binding.title.getText().toString());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The second button in the container opens AppUpdateActivity.
        gate.binding.buttonContainer.getChildAt(1).performClick();
        assertEquals(AppUpdateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The keep-alive starts U-Zone's server process, binds it and shows its foreground notice. */
    @Test
    public void keepAliveBindsTheServerProcessAndShowsItsNotice() throws Exception {
        // The service is created by Robolectric and registered as the bind target for its
        // ComponentName, so keepAlive.start binds to this instance.
        KeepAliveService service = Robolectric.buildService(KeepAliveService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KeepAliveService.class), service.onBind(null));
        IProcessKeepAlive keepAlive = VirtualApiUtilsKt.getProcessKeepAlive();
        boolean[] bound = new boolean[1];
        // The listener is added before start so the bound callback cannot be missed.
        keepAlive.addListener(() -> bound[0] = true);
        keepAlive.start();
        idleUntil(() -> bound[0]);
        assertTrue(keepAlive.isEngineReady());
        // displayForeNotification is called again on each poll until the service reports a
        // foreground notification.
        idleUntil(() -> {
            keepAlive.displayForeNotification();
            return shadowOf(service).getLastForegroundNotification() != null;
        });
        keepAlive.removeForeNotification();
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    /**
     * The U-Zone floating ball slides to the nearer edge when let go, keeps its place for
     * the next ball, and its edge-side button goes back to the game.
     */
    @Test
    public void floatingBallSnapsToTheEdgeKeepsItsPlaceAndGoesBackToTheGame() throws Exception {
        Game game = installGame();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UZoneFloatingView ball = new UZoneFloatingView(home);
        ball.setGame(game);
        FloatingBallManager balls = new FloatingBallManager();
        balls.setView(app, ball);
        balls.show();
        assertTrue(ball.mAttached);
        // Placed three quarters across, right of centre, so the nearer edge is the right one; on a
        // 1080 px wide screen x is 810.
        ball.mLayoutParams.x = ball.mScreenWidth * 3 / 4;
        ball.mLayoutParams.y = 300;
        // Width is known only after layout, and the edge position depends on it.
        idleUntil(() -> ball.getWidth() > 0);
        // Screen width minus ball width puts the ball flush with the right side.
        int edge = ball.mScreenWidth - ball.getWidth();
        ball.moveToEdge();
        // The slide takes time, so the final x is waited for rather than read at once.
        idleUntil(() -> ball.mLayoutParams.x == edge);
        // After doMagnet a new ball's initLocation reads back the same x and y, as the assertions
        // below show.
        ball.doMagnet();

        // Built on the application context rather than the activity, yet it still picks up the
        // saved place.
        UZoneFloatingView next = new UZoneFloatingView(app);
        next.setGame(game);
        next.initLocation();
        assertEquals(edge, next.mLocation[0]);
        assertEquals(300, next.mLocation[1]);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // With the ball on the right edge, its right button reopens the game through the loading
        // screen.
        ball.findViewById(R.id.right).performClick();
        assertEquals(LaunchLoadingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        balls.dismiss();
        // dismiss detaches the view, which mAttached going false confirms.
        assertFalse(ball.mAttached);
    }

    /** U-Zone's prompt lists the permission that an install needs and opens its settings. */
    @Test
    public void installPromptListsThePermissionAndOpensItsSettings() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The prompt is shown for PACKAGE, yet the settings Intent targets this app's own package,
        // whose install permission is the one requested.
        manager.showInstallUnknownAppsDialog(home, PACKAGE);
        VirtualDialog prompt = (VirtualDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(home.getString(R.string.install_unknown_apps_permission),
                ((TextView) prompt.binding2.itemContainer.getChildAt(0)).getText().toString());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        prompt.binding.positive.performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    /**
     * The game's U-Zone process asks the app to boost it: the server knows the game and
     * the home screen opens to boost it; a game the server lacks is not supported.
     */
    @Test
    public void virtualProcessAsksForABoost() throws Exception {
        StubServer.startForTests();
        installGame();
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // Called with the game's package, as its U-Zone process would call it; the server resolves
        // the package to g101.
        VirtualManager.getInstance().startBoost(PACKAGE);
        // peekNextStartedActivity waits without consuming the Intent that the next line reads.
        idleUntil(() -> shadowOf(top).peekNextStartedActivity() != null);
        Intent home = shadowOf(top).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Game boosted = home.getParcelableExtra("boost_hint_game");
        assertEquals("g101", boosted.gid);
        assertTrue(home.getBooleanExtra("skip_uzone_alert", false));

        // A package the server lacks gets the not-supported toast instead.
        VirtualManager.getInstance().startBoost("com.example.unknown");
        idleUntil(() -> top.getString(R.string.u_zone_game_not_supported).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The install's error path and the uninstall: a file that is no APK fails with 1; an
     * uninstalled game leaves the list, and a second uninstall finds nothing.
     */
    @Test
    public void notAnApkFailsAndAnUninstalledGameLeavesTheList() throws Exception {
        File notApk = new File(app.getCacheDir(), "broken.apk");
        // Three arbitrary bytes cannot parse as an APK.
        Files.write(notApk.toPath(), new byte[]{1, 2, 3});
        int[] code = new int[1];
        manager.installApkFile(notApk, null, new InstallCallback() {
            public void onStart() {
            }

            public void onSuccess(boolean upgraded) {
            }

            public void onFailure(int failure, Exception e) {
                code[0] = failure;
            }
        });
        // Zero means no failure yet, so the wait ends on any non-zero code; the expected code is
        // 1.
        idleUntil(() -> code[0] != 0);
        assertEquals(1, code[0]);

        Game game = installGame();
        assertTrue(manager.isGameLaunchable(game));
        // installGame's Game gets no vUserId from it, so 0 is set before uninstalling.
        game.setVUserId(0);
        assertTrue(manager.uninstallGame(game));
        // After the uninstall the manager resolves no package for the game, and a second uninstall
        // returns false.
        assertEquals(null, manager.getGamePackageName(game));
        assertFalse(manager.uninstallGame(game));
    }
}
