/*
 * Checks the boost hint. A game carried in the boost_hint_game extra reaches the running
 * MainActivity through onNewIntent, which must start BoostHintActivity. The hint shows the game's
 * name and its version from downloadInfo. Its boost button starts BoostDetailActivity and finishes
 * the hint, while a second hint built from the same intent is closed with no activity started.
 */
package com.netease.uu.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.netease.uu.R;
import com.netease.uu.activity.BoostDetailActivity;
import com.netease.uu.activity.BoostHintActivity;
import com.netease.uu.model.DownloadInfo;
import com.netease.uu.model.Game;
import com.netease.uu.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import stub.server.StubServer;

/**
 * The boost hint: a game handed to the home screen as boost_hint_game shows "boost now?"
 * with its name and version; its button opens the game's boost, the other closes the hint.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostHintTest {

    @Test
    public void hintShowsTheGameAndItsButtonOpensTheBoost() throws Exception {
        StubServer.startForTests();
        // Both first-launch flags are committed synchronously before MainActivity is built.
        AppPrefs.getPreferences().edit().putBoolean("have_displayed_agreement_when_launch_0", true)
                .putBoolean("new_user_guide_display", true).commit();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.hint";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The game's package is installed, so the game counts as installed when the hint is
        // handled.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Game game = new Game();
        game.gid = "g700";
        game.name = "Hint Game";
        game.boostable = true;
        game.state = 0;
        game.packages = Collections.singletonList(info.packageName);
        // The version line is formatted from this versionName, 2.1.
        game.downloadInfo = new DownloadInfo();
        game.downloadInfo.versionName = "2.1";
        // The game is never inserted into the database; it reaches the hint only through the
        // intent extra.
        game.setVUserId(Game.LOCAL_USER_ID);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        BoostGameTest.idleUntil(() -> !main.splashFragment.isAdded());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the boot's own hand-offs
        }
        // Delivered to the already running activity, as a second start of the home screen would
        // deliver it.
        main.onNewIntent(MainActivity.createIntent(main).putExtra("boost_hint_game", game));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BoostHintActivity.class.getName(), intent.getComponent().getClassName());

        BoostHintActivity hint = Robolectric.buildActivity(BoostHintActivity.class, intent).setup().get();
        assertEquals("Hint Game", ((TextView) hint.findViewById(R.id.title)).getText().toString());
        assertEquals(hint.getString(R.string.boost_hint_version, "2.1"), ((TextView) hint.findViewById(R.id.version)).getText().toString());
        hint.findViewById(R.id.boost).performClick();
        Intent boost = shadowOf(hint).getNextStartedActivity();
        assertEquals(BoostDetailActivity.class.getName(), boost.getComponent().getClassName());
        // Opening the boost also finishes the hint.
        assertTrue(hint.isFinishing());

        // A second instance built from the same intent tests the close path independently of the
        // first.
        BoostHintActivity closed = Robolectric.buildActivity(BoostHintActivity.class, intent).setup().get();
        closed.findViewById(R.id.finish).performClick();
        assertTrue(closed.isFinishing());
        // Closing finishes the hint without starting any other screen.
        assertEquals(null, shadowOf(closed).getNextStartedActivity());
    }
}
