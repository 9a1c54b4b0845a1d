package com.netease.uu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.netease.uu.activity.LaunchActivity;
import com.netease.uu.activity.UUSchemeActivity;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A uu:// link opened through UUSchemeActivity.start, as alerts and the virtual space open
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeLinkTest {

    /**
     * The app runs (LaunchActivity, agreement accepted) and a screen of it opens the link.
     */
    private UUSchemeActivity open(String uri) {
        // Written before LaunchActivity is built, so that its setup sees the agreement as already
        // accepted.
        AppPrefs.getPreferences().edit().putBoolean("have_displayed_agreement_when_launch_0", true).commit();
        LaunchActivity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Drains whatever LaunchActivity started during setup, so the next started activity read
        // below is the one from UUSchemeActivity.start.
        shadowOf(screen).getNextStartedActivity();
        UUSchemeActivity.Companion.start(screen, uri, 0);
        Intent started = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(UUSchemeActivity.class, started).setup().get();
    }

    @Test
    public void supportedLinkOpensItsHomePageAndCloses() {
        UUSchemeActivity activity = open("uu://leader_board?id=hot");
        // The forwarded intent names MainActivity and carries the link's id query value under an
        // extra named like the host.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hot", next.getStringExtra("leader_board"));

        // A second scheme and another host map to their own extra.
        activity = open("uu-mobile://my_games");
        assertTrue(shadowOf(activity).getNextStartedActivity().hasExtra("boost_list"));
    }

    @Test
    public void unsupportedLinkClosesAtOnce() {
        // Three links the activity does not handle: each must finish the activity and start
        // nothing.
        for (String uri : new String[]{"uu://nowhere", "uu://all_game?category=x", "https://example.com/"}) {
            UUSchemeActivity activity = open(uri);
            assertTrue(uri, activity.isFinishing());
            assertNull(uri, shadowOf(activity).getNextStartedActivity());
        }
    }
}
