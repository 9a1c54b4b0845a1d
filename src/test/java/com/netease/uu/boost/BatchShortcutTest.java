/*
 * Runs the batch shortcut flow end to end on a tablet-sized configuration. Two boostable installed
 * games are seeded into the database, and MainActivity boots past its splash. The toolbar's manage
 * action then starts BatchShortcutActivity, and the screen is built from that captured intent.
 * Select-all enables the add button, and the test waits until ShortcutManager holds one pinned
 * shortcut per listed game while the toast count stays the same.
 */
package com.netease.uu.boost;

import static com.netease.uu.boost.BoostListTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.netease.uu.R;
import com.netease.uu.activity.BatchShortcutActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stub.server.StubServer;

/**
 * Batch shortcuts: on a tablet the boost tab's manage menu opens the batch shortcut
 * screen, which lists the installed boostable games; select all, then add, pins one launcher
 * shortcut per game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w800dp-h1280dp")
public class BatchShortcutTest {

    /**
     * Builds a Game in the form the list expects for an installed, boostable one: state 0, the
     * local user id, and a single package derived from the gid (g801 gives com.example.g801).
     */
    private static Game installed(String gid, String name) {
        Game game = new Game();
        game.gid = gid;
        game.name = name;
        game.boostable = true;
        game.state = 0;
        game.packages = Collections.singletonList("com.example." + gid);
        game.setVUserId(Game.LOCAL_USER_ID);
        return game;
    }

    @Test
    public void manageMenuPinsAShortcutForEachSelectedGame() throws Exception {
        StubServer.startForTests();
        // Both first-launch flags are set before MainActivity is built; commit() writes
        // synchronously, so the activity reads them during setup.
        AppPrefs.getPreferences().edit().putBoolean("have_displayed_agreement_when_launch_0", true)
                .putBoolean("new_user_guide_display", true).commit();
        AppDatabase.getInstance().gameDao().insertAll(Arrays.asList(installed("g801", "Game A"), installed("g802", "Game B")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        idleUntil(() -> !main.splashFragment.isAdded());
        // Drains every activity the boot started, so the next getNextStartedActivity() returns
        // only the one the manage action fires.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the boot's own hand-offs
        }

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the menu item was handled, so this also
        // checks that manage is in the toolbar menu.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.manage, 0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BatchShortcutActivity.class.getName(), intent.getComponent().getClassName());

        BatchShortcutActivity screen = Robolectric.buildActivity(BatchShortcutActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // The list's adapter is set after loading rather than during setup, so the test idles
        // until it appears before reading the count.
        idleUntil(() -> list.getAdapter() != null);
        int games = screen.adapter.getCount();
        // At least the two seeded games; the exact count is read from the adapter and reused as
        // the expected number of pins.
        assertTrue(games >= 2);
        // Add stays disabled while nothing is selected, which is what makes the select-all step
        // below meaningful.
        assertTrue(!screen.binding.addShortcut.isEnabled());
        screen.binding.selectAllContainer.performClick();
        assertEquals(games, screen.adapter.getSelectedIds().size());
        assertTrue(screen.binding.addShortcut.isEnabled());

        int toasts = ShadowToast.shownToastCount();
        screen.binding.addShortcut.performClick();
        // From Android 8 the launcher confirms each pin itself: the screen shows no toast of its own.
        ShortcutManager shortcuts = screen.getSystemService(ShortcutManager.class);
        // Pinning completes asynchronously, so the test waits until the pinned count equals the
        // listed count, one shortcut per selected game.
        idleUntil(() -> shortcuts.getPinnedShortcuts().size() == games);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
