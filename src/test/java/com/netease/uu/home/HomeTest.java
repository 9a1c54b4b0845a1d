package com.netease.uu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.netease.uu.R;
import com.netease.uu.activity.LaunchActivity;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Jobs 1-3: the home screen that the start opens: the boot (splash) over the tabs, the new-user
 * guide, leaving on a second Back, the retry panel, and the tab that an intent asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StubServer server;

    @Before
    public void agreed() throws Exception {
        server = StubServer.startForTests();
        AppPrefs.getPreferences().edit().putBoolean("have_displayed_agreement_when_launch_0", true).commit();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The start as the launcher makes it, up to the home screen that LaunchActivity opens. */
    private static ActivityController<MainActivity> start() {
        Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, start).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity());
    }

    private static MainActivity booted(Intent intent) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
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
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("guide"));
        // The boot lands on the boost tab.
        BottomNavigationView tabs = main.findViewById(R.id.bott_nav);
        assertEquals(R.id.boost, tabs.getSelectedItemId());

        main.onBackPressed();
        assertEquals(main.getString(R.string.click_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void serverDownShowsRetryAndRetryReachesTheTabs() throws Exception {
        System.setProperty("uu.server", "http://127.0.0.1:9");
        try {
            MainActivity main = start().setup().get();
            View retry = main.findViewById(R.id.retry);
            idleUntil(() -> retry.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, main.findViewById(R.id.failed_container).getVisibility());
            assertTrue(main.splashFragment.isAdded());

            System.setProperty("uu.server", server.url());
            retry.performClick();
            idleUntil(() -> !main.splashFragment.isAdded());
            assertFalse(main.splashFragment.isAdded());
        } finally {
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
}
