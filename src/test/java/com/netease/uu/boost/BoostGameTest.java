/*
 * Drives the boost of one installed game through its real screens under Robolectric. setUp starts
 * the test server, signs in, stores the setup and config replies in AppPrefs, installs the game's
 * package and saves its Game row. Each test then calls boost(), which launches BoostDetailActivity
 * from a given screen, grants the VPN consent, starts UUVpnService by hand from the intent the
 * page sent, and waits for the boosted ball. ShadowVpnBuilder replaces the two VpnService.Builder
 * calls that need a device. idleUntil and idleFor poll through TestUUApplication.idleUntil until a
 * condition holds, and tearDown stops the boost so no test inherits the previous one's.
 */
package com.netease.uu.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.netease.uu.activity.BoostDetailActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.fragment.BoostBallFragment;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.AppInfo;
import com.netease.uu.model.Game;
import com.netease.uu.model.response.AuthResponse;
import com.netease.uu.model.response.ConfigResponse;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.model.response.UUNetworkResponse;
import com.netease.uu.request.AuthRequest;
import com.netease.uu.request.ConfigRequest;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.vpn.UUVpnService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import analytics.Analytics;
import common.kit.app.request.SetupRequest;
import stub.server.StubServer;

/**
 * Boost a game: the boost page of an installed game, started as the lists start it, gets
 * the game's boost config from the stand-in server, speed-tests its node, adds the route, brings
 * the VPN up and shows the boosted ball with the running time; its effect then plots the
 * before and after delays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostGameTest.ShadowVpnBuilder.class)
public class BoostGameTest {
    /** The phone's VPN interface, which the host can't make: a file stands in for it. */
    @Implements(VpnService.Builder.class)
    public static class ShadowVpnBuilder {
        /**
         * The builder being shadowed, so the replaced method can hand it back for call chaining.
         */
        @RealObject
        private VpnService.Builder builder;

        /**
         * The exclusion is skipped; returning the same builder keeps chained calls working.
         */
        @Implementation
        protected VpnService.Builder addDisallowedApplication(String packageName) {
            return builder;
        }

        @Implementation
        protected ParcelFileDescriptor establish() throws java.io.IOException {
            // A temporary file opened read-write gives the service a real descriptor without a tun
            // device; getFd is overridden to report a fixed value instead of the file's own.
            return new ParcelFileDescriptor(ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE)) {
                @Override
                public int getFd() {
                    return 3;
                }
            };
        }
    }

    private static final String GAME_PACKAGE = "com.example.game";
    private Game game;
    /**
     * Set only inside boost(), after the service start is seen, so tearDown checks for null when a
     * test failed before that point.
     */
    private ServiceController<UUVpnService> vpnService;

    @Before
    public void setUp() throws Exception {
        StubServer.startForTests();
        // Each call() returns its reply once it arrives; the session id is stored first, then the
        // setup and config replies, all before any screen is built.
        AppPrefs.setSessionId(BoostGameTest.<AuthResponse>call(AuthRequest::new).sessionId);
        AppPrefs.saveSetupResponse(BoostGameTest.<SetupResponse>call(SetupRequest::new));
        AppPrefs.setConfig(BoostGameTest.<ConfigResponse>call(ConfigRequest::new));
        PackageInfo info = new PackageInfo();
        info.packageName = GAME_PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAME_PACKAGE;
        // Registering the package makes the package manager report the game as installed on this
        // device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        game = new Game();
        game.gid = "g1";
        game.name = "Game One";
        game.boostable = true;
        game.showBoostEffect = true;
        game.packages = Collections.singletonList(GAME_PACKAGE);
        game.setVUserId(Game.LOCAL_USER_ID);
        // The page is launched with the game's local id (checked in boost()), so the row goes into
        // the database before any test builds it.
        AppDatabase.getInstance().gameDao().insertAll(Collections.singletonList(game));
    }

    @After
    public void tearDown() {
        ProxyManage.stopAcceleration(game);
        if (vpnService != null) {
            // The VPN is down for the next test (its stand-in interface can't be closed here).
            vpnService.get().vpnInterface = null;
        }
    }

    @Test
    public void boostsAnInstalledGame() throws Exception {
        BoostDetailActivity page = boost(Robolectric.buildActivity(Activity.class).setup().get());
        String time = ((android.widget.TextView) page.findViewById(com.netease.uu.R.id.time_text)).getText().toString();
        // Only the leading characters are checked, so the exact time elapsed since the boost began
        // does not matter.
        assertTrue(time, time.startsWith("00:0"));

        // The effect's speed test plots the direct (before) and the boosted (after) delays.
        com.netease.uu.fragment.BoostEffectFragment effect = (com.netease.uu.fragment.BoostEffectFragment)
                page.getSupportFragmentManager().findFragmentById(com.netease.uu.R.id.boost_effect);
        // Both data sets must have points before the loading view is checked; polling waits for
        // the speed test instead of racing it.
        idleUntil(() -> effect.binding.curveLineChart.getLineData().getDataSetByIndex(0).getEntryCount() > 0
                && effect.binding.curveLineChart.getLineData().getDataSetByIndex(1).getEntryCount() > 0);
        assertEquals(View.GONE, effect.binding.curveLineLoading.getVisibility());

        // The delay's text at half its width (rounded up) measures two lines tall.
        com.netease.uu.widget.DynamicTextView ping = effect.binding.afterBoostPing;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ping.measure(unspecified, unspecified);
        int padX = ping.getPaddingLeft() + ping.getPaddingRight();
        int padY = ping.getPaddingTop() + ping.getPaddingBottom();
        // Measured with no limit, the text lies on one line, so its size without padding is one
        // line's width and one line's height.
        int text = ping.getMeasuredWidth() - padX;
        int line = ping.getMeasuredHeight() - padY;
        // Example: a 101 px line, a 40 px line height and 8 px of vertical padding give an exact
        // width of 51 px plus padding and an expected height of 2 * 40 + 8 = 88 px.
        ping.measure(View.MeasureSpec.makeMeasureSpec((text + 1) / 2 + padX, View.MeasureSpec.EXACTLY), unspecified);
        assertEquals(2 * line + padY, ping.getMeasuredHeight());
    }

    @Test
    public void aGameWithTwoPackagesOffersThemAndStartsThePick() throws Exception {
        String hd = GAME_PACKAGE + ".hd";
        PackageInfo info = new PackageInfo();
        info.packageName = hd;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = hd;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The launcher entry lets the second package be resolved and started when it is picked.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = hd;
        launcher.activityInfo.name = hd + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(hd), launcher);
        game.packages = Arrays.asList(GAME_PACKAGE, hd);
        // The row is saved again with both packages before the page is built.
        AppDatabase.getInstance().gameDao().insertAll(Collections.singletonList(game));

        BoostDetailActivity page = boost(Robolectric.buildActivity(Activity.class).setup().get());
        // Started activities are drained, so the next one read is the one the pick starts.
        while (shadowOf(page).getNextStartedActivity() != null) {
            // the boost's own hand-offs
        }
        page.findViewById(com.netease.uu.R.id.launch_game_hint).performClick();
        GridView picker = ShadowDialog.getLatestDialog().findViewById(com.netease.uu.R.id.dialog_list);
        assertEquals(2, picker.getCount());
        // The picker's order is not assumed: the position holding the hd package is the one
        // clicked.
        int pick = ((AppInfo) picker.getItemAtPosition(0)).packageName.equals(hd) ? 0 : 1;
        picker.performItemClick(null, pick, pick);
        assertEquals(hd, shadowOf(page).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aStopOnThePageIsLoggedWithTheBoostsStartAndAsksForARating() throws Exception {
        // The phone has been up for two days.
        ShadowSystemClock.advanceBy(Duration.ofDays(2));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Waits for the splash to go before boosting from the home screen.
        idleUntil(() -> !home.splashFragment.isAdded());
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the boot's own hand-offs
        }
        BoostDetailActivity page = boost(home);
        // Called again to reach the server's state; before counts the logs already there, so only
        // those sent after the stop are searched.
        StubServer server = StubServer.startForTests();
        int before = server.state.logs().size();
        // Read before the stop, in milliseconds, while the event carries seconds.
        long boostStart = ProxyManage.getAccelerateTime(game.gid);
        page.findViewById(com.netease.uu.R.id.stop_effect).performClick();
        // Confirms the stop; the dialog shown after it is the one checked for the rating prompt.
        ShadowDialog.getLatestDialog().findViewById(com.netease.uu.R.id.positive).performClick();
        assertEquals(home.getString(com.netease.uu.R.string.score_prompt),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(com.netease.uu.R.id.message)).getText().toString());

        // The stop's event tells the server when the boost began, in seconds of the wall clock.
        Analytics.getInstance().flush();
        // A one-slot array lets the polling lambda keep the log it found, since a lambda can't
        // assign a local.
        JsonObject[] stop = new JsonObject[1];
        idleUntil(() -> (stop[0] = server.state.logs().stream().skip(before)
                .filter(log -> log.get("key").getAsString().equals("ACC_STOP")).findFirst().orElse(null)) != null);
        // A tolerance of one second absorbs the truncation: a start at 1,000,500 ms expects
        // 1000.5, and a logged 1000 still passes.
        assertEquals(boostStart / 1000.0, stop[0].getAsJsonObject("value").get("start_time").getAsLong(), 1);
    }

    /** Boosts the game from the screen from, as the lists start it, up to its boosted ball. */
    private BoostDetailActivity boost(Activity list) throws Exception {
        BoostDetailActivity.launch(list, game, true);
        // launch() leaves an intent on the list screen rather than a running page, so the page is
        // built from that intent.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(BoostDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(game.localId, intent.getStringExtra("local_id"));

        BoostDetailActivity page = Robolectric.buildActivity(BoostDetailActivity.class, intent).setup().get();
        // The system's VPN consent, which the user grants.
        ShadowActivity.IntentForResult consent = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(123, consent.requestCode);
        // Delivering RESULT_OK for the consent request is the user's grant.
        shadowOf(page).receiveResult(consent.intent, Activity.RESULT_OK, null);
        // getNextStartedService consumes each intent it returns, so other services started on the
        // way are passed over until UUVpnService appears.
        Intent vpn = idleFor(() -> {
            Intent started = shadowOf(page).getNextStartedService();
            return started != null && started.getComponent().getClassName().equals(UUVpnService.class.getName()) ? started : null;
        });
        assertNotNull(ProxyManage.getRouteModel(game.localId));
        // Robolectric doesn't run started services by itself, so the VPN service is created and
        // given its start command with the page's intent.
        vpnService = Robolectric.buildService(UUVpnService.class, vpn).create().startCommand(0, 1);

        BoostBallFragment ball = (BoostBallFragment) page.getSupportFragmentManager().findFragmentById(com.netease.uu.R.id.boost_ball);
        // Polls until the ball's accelerate view is visible; the launch hint is checked only after
        // that.
        idleUntil(() -> ball.binding.accelerateContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ball.binding.launchGameHint.getVisibility());
        return page;
    }

    private static <T> T idleFor(java.util.function.Supplier<T> value) throws InterruptedException {
        Object[] found = new Object[1];
        // The found[0] != null test short-circuits, so once a value is found the supplier is not
        // called again; this matters when each call consumes an intent, as in boost().
        idleUntil(() -> found[0] != null || (found[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T result = (T) found[0];
        return result;
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        com.netease.uu.TestUUApplication.idleUntil(done);
    }

    static <T extends UUNetworkResponse> T call(Function<ResponseListener<T>, Request<T>> make) throws InterruptedException {
        return com.netease.uu.account.AccountServer.call(make);
    }
}
