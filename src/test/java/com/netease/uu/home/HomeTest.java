/*
 * Drives the app start from LaunchActivity into MainActivity against a StubServer started for each
 * test. It checks the boot splash giving way to the tab fragment, the double-Back exit and the
 * game update alarm. It also covers the retry panel when the server cannot be reached, tabs chosen
 * by intents and shortcuts, and the cached splash ad. Tests wait with idleUntil until the splash
 * fragment is removed before looking at the tabs. The uu.server system property selects the
 * server, so the retry test restores it in a finally block.
 */
package com.netease.uu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.netease.uu.R;
import com.netease.uu.activity.BoostDetailActivity;
import com.netease.uu.activity.LaunchActivity;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.event.CheckVersionResult;
import com.netease.uu.model.Game;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.receiver.CheckGameUpgradeReceiver;
import com.netease.uu.utils.AppPrefs;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;
import we.GsonHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Jobs 1-3: the home screen that the start opens: the boot (splash) over the tabs, the new-user
 * guide, leaving on a second Back, the retry panel, and the tab that an intent asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Started fresh before each test; its url restores uu.server, and its data feeds the splash ad
     * setup.
     */
    private StubServer server;

    @Before
    public void agreed() throws Exception {
        server = StubServer.startForTests();
        AppPrefs.getPreferences().edit().putBoolean("have_displayed_agreement_when_launch_0", true).commit();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Delegates to the application's polling helper, so the tests here can call it
        // unqualified.
        com.netease.uu.TestUUApplication.idleUntil(done);
    }

    /** The start as the launcher makes it, up to the home screen that LaunchActivity opens. */
    private static ActivityController<MainActivity> start() {
        Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, start).setup().get();
        // Returns an unstarted controller for the MainActivity intent that LaunchActivity started,
        // so each caller decides when setup runs.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity());
    }

    private static MainActivity booted(Intent intent) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The splash fragment is removed only once the boot has finished, so its absence marks the
        // point where the tabs can be read.
        idleUntil(() -> !main.splashFragment.isAdded());
        assertFalse(main.splashFragment.isAdded());
        return main;
    }

    @Test
    public void bootEndsOnTheTabsWithTheGuideAndTwoBacksLeave() throws Exception {
        MainActivity main = start().setup().get();
        idleUntil(() -> !main.splashFragment.isAdded());
        assertFalse(main.splashFragment.isAdded());
        assertTrue(main.mainFragment.isAdded());
        // On this start a guide fragment is added under the tag guide. Later tests set
        // new_user_guide_display first and expect it to be absent.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("guide"));
        // The boot lands on the boost tab.
        BottomNavigationView tabs = main.findViewById(R.id.bott_nav);
        assertEquals(R.id.boost, tabs.getSelectedItemId());

        main.onBackPressed();
        assertEquals(main.getString(R.string.click_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Worked timing: the first Back shows the toast. A second Back 2500 ms later still does
        // not finish, yet a third Back 1500 ms after that does. So the exit window counts from the
        // latest press and lasts at least 1500 ms but less than 2500 ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aStartSetsTheGameUpdateCheckWhileAutoCheckIsOn() {
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        start().setup();
        // The first start schedules an alarm whose operation is
        // CheckGameUpgradeReceiver.upgradeCheckIntent. With auto_check_enabled off, a second start
        // leaves no alarm scheduled at all, so that start also cancels the earlier one.
        assertEquals(CheckGameUpgradeReceiver.upgradeCheckIntent, shadowOf(alarms).peekNextScheduledAlarm().operation);
        AppPrefs.getPreferences().edit().putBoolean("auto_check_enabled", false).commit();
        start().setup();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void serverDownShowsRetryAndRetryReachesTheTabs() throws Exception {
        // Points the app at a local address the test expects to refuse the connection. The boot's
        // request then fails, the retry panel shows, and the splash stays added.
        System.setProperty("uu.server", "http://127.0.0.1:9");
        try {
            MainActivity main = start().setup().get();
            View retry = main.findViewById(R.id.retry);
            idleUntil(() -> retry.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, main.findViewById(R.id.failed_container).getVisibility());
            assertTrue(main.splashFragment.isAdded());

            // Switching back to the server before clicking retry lets the second attempt succeed
            // and the boot finish.
            System.setProperty("uu.server", server.url());
            retry.performClick();
            idleUntil(() -> !main.splashFragment.isAdded());
            assertFalse(main.splashFragment.isAdded());
        } finally {
            // Restored in finally as well: the property is process-wide, and other tests would
            // otherwise run against the failing address.
            System.setProperty("uu.server", server.url());
        }
    }

    @Test
    public void intentsOpenTheTabTheyName() throws Exception {
        AppPrefs.getPrefs().edit().putBoolean("new_user_guide_display", true).apply();
        MainActivity main = booted(MainActivity.createTabIntent(RuntimeEnvironment.getApplication(), 2));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("guide"));
        BottomNavigationView tabs = main.findViewById(R.id.bott_nav);
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(R.id.my, tabs.getSelectedItemId());
        // Tab index 2 selects the my item and pager page 2. Index 0 selects all_game, and the
        // uzone intent lands on boost at page 1.
        assertEquals(2, pager.getCurrentItem());

        main.onNewIntent(MainActivity.createTabIntent(main, 0));
        assertEquals(R.id.all_game, tabs.getSelectedItemId());
        assertEquals(0, pager.getCurrentItem());

        main.onNewIntent(MainActivity.createUZoneIntent(main));
        assertEquals(R.id.boost, tabs.getSelectedItemId());
        assertEquals(1, pager.getCurrentItem());

        // Back on the forced update prompt sends "terminate": the app closes.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("terminate", true));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aShortcutOpensTheGamesBoostOrSaysTheGameIsGone() throws Exception {
        AppPrefs.getPrefs().edit().putBoolean("new_user_guide_display", true).apply();
        MainActivity main = booted(MainActivity.createIntent(RuntimeEnvironment.getApplication()));
        Game game = new Game();
        game.gid = "g1";
        game.name = "Game One";
        game.packages = Collections.singletonList("com.example.game");
        game.setVUserId(Game.LOCAL_USER_ID);
        // The game goes straight into the DAO under the local user id, so its localId resolves
        // when the shortcut extra names it.
        AppDatabase.getInstance().gameDao().insertAll(Collections.singletonList(game));
        // Drains the intents the boot started, so the next read returns only what the shortcut
        // intent starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the boot's own hand-offs
        }

        main.onNewIntent(MainActivity.createIntent(main).putExtra("boost_game_local_id", game.localId));
        Intent boost = shadowOf(main).getNextStartedActivity();
        assertEquals(BoostDetailActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals(game.localId, boost.getStringExtra("local_id"));

        // A local id with no stored game starts nothing and shows the shortcut_launch_failed toast
        // instead.
        main.onNewIntent(MainActivity.createIntent(main).putExtra("boost_game_local_id", "gone#999"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.shortcut_launch_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkOpensItsPageWhenTheReleaseFoundIsTheOneInstalled() throws Exception {
        AppPrefs.getPrefs().edit().putBoolean("new_user_guide_display", true).apply();
        MainActivity main = booted(MainActivity.createIntent(RuntimeEnvironment.getApplication()));
        // Waits for the boot's version check to save a result, which the test then edits and saves
        // back.
        idleUntil(() -> AppPrefs.getCheckVersionResult() != null);
        // An earlier check found the release that is installed now (412, 212 on the official channel).
        CheckVersionResult installed = AppPrefs.getCheckVersionResult();
        installed.currentVersion = 212;
        AppPrefs.saveCheckVersionResult(installed);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the boot's own hand-offs
        }

        // With the edited result saved, the link is followed: the started intent carries the
        // query's id as its leader_board extra.
        main.onNewIntent(MainActivity.createIntent(main).setData(Uri.parse("uu://leader_board?id=hot")));
        assertEquals("hot", shadowOf(main).getNextStartedActivity().getStringExtra("leader_board"));
    }

    /** The boot with a cached splash ad (its fields besides the image in more), up to its skip label. */
    private MainActivity bootWithSplashAd(String more) throws Exception {
        AppPrefs.getPrefs().edit().putBoolean("new_user_guide_display", true).apply();
        // The boot before: same region and version, and the ad's image fetched into the cache.
        AppPrefs.prepareBoot();
        AppPrefs.setSavedVersionCode(412);
        String image = server.url() + "/files/splash.png";
        // A one-element array lets the anonymous Glide target set the flag from its callback,
        // since a captured local must be effectively final.
        boolean[] cached = new boolean[1];
        // downloadOnly fetches the image into Glide's disk cache and delivers the file, and the
        // boot then shows the ad from that cache.
        Glide.with(RuntimeEnvironment.getApplication()).downloadOnly().load(image).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(File file, Transition<? super File> transition) {
                cached[0] = true;
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        idleUntil(() -> cached[0]);
        // Edits the JSON that server.data returns for setup, then saves it through GsonHelper as
        // the cached SetupResponse.
        JsonObject setup = server.data("setup").getAsJsonObject();
        setup.addProperty("server_ip", "127.0.0.1");
        // The ad entry is built as text: more is appended verbatim after img_url, with every IMAGE
        // replaced by the image URL, so a caller can add fields such as button_url that point at
        // the same cached image.
        setup.add("splash_screen", JsonParser.parseString("[{\"id\": \"s1\", \"state\": true, \"type\": \"ad\","
                + " \"begin_time\": 0, \"end_time\": 9999999999999, \"times\": 0, \"display_duration\": 5,"
                + " \"skipable\": true, \"img_url\": \"" + image + "\"" + more.replace("IMAGE", image) + "}]"));
        AppPrefs.saveSetupResponse(new GsonHelper().fromJson(setup.toString(), SetupResponse.class));

        MainActivity main = start().setup().get();
        TextView skip = main.findViewById(R.id.splash_skip);
        idleUntil(() -> skip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.splash_view).getVisibility());
        assertTrue(skip.getText().toString().contains(main.getString(R.string.splash_skip_template)));
        assertTrue(main.splashFragment.isAdded());
        // The ad counts as played once as soon as it shows, before any skip.
        assertEquals(1, AppPrefs.getSplashPlayCount("s1"));
        return main;
    }

    @Test
    public void aCachedSplashAdCountsDownAndSkipReachesTheTabs() throws Exception {
        MainActivity main = bootWithSplashAd("");
        main.findViewById(R.id.splash_skip).performClick();
        idleUntil(() -> !main.splashFragment.isAdded());
        assertFalse(main.splashFragment.isAdded());
    }

    @Test
    public void aClickOnTheAdsButtonOpensItsPageOverTheTabs() throws Exception {
        // button_url reuses the cached image URL, and jump_url is what the button's click must
        // pass to WebViewActivity.
        MainActivity main = bootWithSplashAd(", \"button_url\": \"IMAGE\", \"jump_url\": \"https://example.com/ad\"");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the boot's own hand-offs
        }
        main.findViewById(R.id.jump).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("com.netease.uu.activity.WebViewActivity", page.getComponent().getClassName());
        assertEquals("https://example.com/ad", page.getStringExtra("url"));
        // After opening the ad page, the splash still gives way to the tabs.
        idleUntil(() -> !main.splashFragment.isAdded());
        assertFalse(main.splashFragment.isAdded());
    }
}
