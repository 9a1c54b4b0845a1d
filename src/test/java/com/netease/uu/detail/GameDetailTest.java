/*
 * Opens GameDetailActivity the way a caller does, through GameDetailActivity.launch from a plain
 * activity, then builds the page from the intent that launch produced. Each test waits on the main
 * thread for views that depend on server replies, such as tabs, marquee or video controls, before
 * asserting. Every page is kept in pages and torn down in @After once the logs are flushed.
 * DetailServer.start runs before each test so that the page has a session.
 */
package com.netease.uu.detail;

import static com.netease.uu.detail.DetailServer.idleUntil;
import static com.netease.uu.detail.DetailServer.nextClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.uu.R;
import com.netease.uu.activity.GameDetailActivity;
import com.netease.uu.fragment.GiftListFragment;
import com.netease.uu.media.player.widget.VideoPlayer;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;
import com.ps.share.ShareProActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Game detail: opened as the catalogue opens it, the page shows the game with its tabs and
 * its marquee; follow asks for a login first, then counts the follower; an empty gid closes the
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

    @Before
    public void startServer() throws Exception {
        DetailServer.start();
    }

    /** The pages a test opened, closed after it (their animations would run on into later tests). */
    private static final List<ActivityController<GameDetailActivity>> pages = new ArrayList<>();

    @After
    public void flushLogs() throws Exception {
        DetailServer.flushLogs();
        // Runs pause, stop and destroy in lifecycle order. pages is static, so clearing it
        // afterwards keeps one test's pages out of the next test's teardown.
        for (ActivityController<GameDetailActivity> page : pages) {
            page.pause().stop().destroy();
        }
        pages.clear();
    }

    private static ActivityController<GameDetailActivity> page(String gid) {
        // Passes null for the tab to enter.
        return page(gid, null);
    }

    private static ActivityController<GameDetailActivity> page(String gid, String enterTab) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GameDetailActivity.launch(caller, gid, "album_id", "discovery", "a1", false, enterTab);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // setup takes the page through create, start, resume and visible, so it begins loading at
        // once.
        ActivityController<GameDetailActivity> page = Robolectric.buildActivity(GameDetailActivity.class, intent).setup();
        pages.add(page);
        return page;
    }

    private static GameDetailActivity open(String gid) {
        return page(gid).get();
    }

    @Test
    public void detailWithTabsThenFollowAfterLogin() throws Exception {
        // Removes any user left by an earlier test, so the follow click has to take the login
        // path.
        UserManager.getInstance().clearUserInfo();
        GameDetailActivity activity = open("g101");
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The tabs exist only after the detail reply is handled, and everything below depends on
        // them.
        idleUntil(() -> tabs.getTabCount() > 0);
        assertEquals("星海远征", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("星海工作室", ((TextView) activity.findViewById(R.id.publisher)).getText().toString());
        assertEquals("8.0", ((TextView) activity.findViewById(R.id.score)).getText().toString());
        // Five tabs: position 2 holds the gift list and position 4 is the one that enter_tab
        // "community" selects.
        assertEquals(5, tabs.getTabCount());
        TextView marquee = activity.findViewById(R.id.marquee);
        idleUntil(marquee::isShown);
        assertEquals("新版本今日上线，更新领取礼包", marquee.getText().toString());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Asks the adapter for position 2 directly, so the type is checked without paging to it.
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2) instanceof GiftListFragment);

        // Logged out: follow opens the login first; after it the game is followed.
        activity.findViewById(R.id.follow_button).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.netease.uu.activity.LoginActivity", login.getComponent().getClassName());
        // The login activity is never run. Signing in through the server takes its place, and the
        // page then completes the follow, so the count reaches 1001.
        DetailServer.signIn("13800000301");
        TextView followCount = activity.findViewById(R.id.follow_count);
        idleUntil(() -> followCount.getText().toString().contains("1001"));
    }

    /** The share button opens the share sheet with the server's game share settings (type 1). */
    @Test
    public void shareOpensTheSheet() throws Exception {
        GameDetailActivity activity = open("g101");
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        idleUntil(() -> tabs.getTabCount() > 0);
        // Waits for the tabs first, so the share click acts on a game that has loaded.
        activity.findViewById(R.id.share).performClick();
        // The sheet opens only after the share settings reply arrives, so the test waits instead
        // of checking at once.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ShareProActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A link that names a later tab (enter_tab "community", the fifth) opens the page at that tab. */
    @Test
    public void enterTabOpensTheNamedTab() throws Exception {
        GameDetailActivity activity = page("g101", "community").get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        idleUntil(() -> tabs.getTabCount() > 0);
        // Position 4 is the fifth of the five tabs.
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void emptyGidCloses() {
        // Checked right after setup without idling, so the page finishes during its own startup.
        assertTrue(open("").isFinishing());
        assertEquals("没有找到这个游戏", ShadowToast.getTextOfLatestToast());
    }

    /**
     * On mobile data the video's play button asks first; "play" keeps the answer and
     * plays. Full screen moves the player over the window; Back brings it back, the page stays.
     */
    @Test
    public void videoAsksOnMobileDataThenFullScreenUntilBack() throws Exception {
        // Turned off so that play has to ask first on mobile data. The positive answer turns it
        // back on, which is what the wait below detects.
        AppPrefs.setAutoPlayOnMobileEnabled(false);
        GameDetailActivity activity = open("g101");
        // center_start appears only once the player's controls are inflated, so a non-null lookup
        // means the video is ready.
        idleUntil(() -> activity.findViewById(R.id.center_start) != null);
        VideoPlayer player = activity.findViewById(R.id.video);
        // Kept so the test can check that Back returns the player to this same parent.
        ViewGroup place = (ViewGroup) player.getParent();

        activity.findViewById(R.id.center_start).performClick();
        // Still idle because the prompt holds playback until it is answered.
        assertTrue(player.isIdle());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The previous click was moments ago, so the guard must be reset for the dialog button to
        // act.
        nextClick();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(AppPrefs::isAutoPlayOnMobileEnabled);
        assertFalse(player.isIdle());

        nextClick();
        activity.findViewById(R.id.full_screen).performClick();
        assertTrue(player.isFullScreen());
        // Full screen moves the player into the window's content view.
        assertSame(activity.findViewById(android.R.id.content), player.getParent());
        activity.onBackPressed();
        // Back leaves full screen without closing the page.
        assertFalse(activity.isFinishing());
        assertTrue(player.isNormal());
        assertSame(place, player.getParent());
    }
}
