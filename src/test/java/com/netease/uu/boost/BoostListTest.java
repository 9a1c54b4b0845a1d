package com.netease.uu.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;
import com.netease.uu.activity.BoostDetailActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Job 2, the boost list: the home screen's boost tab lists the user's games, newest first (the
 * installed games that the stand-in server knows, and a game added earlier whose download is
 * paused), and a row's button opens the game's boost.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostListTest {

    @Before
    public void setUp() throws Exception {
        StubServer.startForTests();
        AppPrefs.getPreferences().edit().putBoolean("have_displayed_agreement_when_launch_0", true)
                .putBoolean("new_user_guide_display", true).commit();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static int position(RecyclerView list, String gid) {
        java.util.List<Game> games = ((com.netease.uu.adapter.BoostListAdapter) list.getAdapter()).getCurrentList();
        for (int i = 0; i < games.size(); i++) {
            if (games.get(i).gid.equals(gid)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void boostTabListsTheGamesNewestFirstAndOpensABoost() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.starsea";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Game paused = new Game();
        paused.gid = "g900";
        paused.name = "Paused Game";
        paused.online = true;
        paused.packages = Collections.singletonList("com.example.paused");
        paused.setVUserId(Game.LOCAL_USER_ID);
        paused.state = 2;
        paused.downloadInfo = new com.netease.uu.model.DownloadInfo();
        paused.downloadInfo.downloadUrl = "http://127.0.0.1/files/paused.apk";
        AppDatabase.getInstance().gameDao().insertAll(Collections.singletonList(paused));
        // The paused game came into the list long ago.
        RuntimeEnvironment.getApplication().getSharedPreferences("game_records", 0).edit().putLong(paused.localId, 1000L).commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        idleUntil(() -> !main.splashFragment.isAdded());
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Other tests' games may be stored too: the two games here are found by gid.
        idleUntil(() -> list.getAdapter() != null && position(list, "g101") >= 0 && position(list, "g900") >= 0 && list.getChildCount() == list.getAdapter().getItemCount());
        int installedRow = position(list, "g101");
        int pausedRow = position(list, "g900");
        assertTrue(installedRow < pausedRow);

        assertEquals("星海远征", ((TextView) list.getChildAt(installedRow).findViewById(R.id.title)).getText().toString());
        assertEquals("Paused Game", ((TextView) list.getChildAt(pausedRow).findViewById(R.id.title)).getText().toString());
        assertEquals(main.getString(R.string.download_paused), ((TextView) list.getChildAt(pausedRow).findViewById(R.id.sub_title)).getText().toString());

        while (shadowOf(main).getNextStartedActivity() != null) {
            // the boot's own hand-offs
        }
        list.getChildAt(installedRow).findViewById(R.id.button).performClick();
        Intent boost = shadowOf(main).getNextStartedActivity();
        Game game = boost.getParcelableExtra("boost_game");
        assertEquals("g101", game.gid);
        main.onNewIntent(boost);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BoostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(game.localId, detail.getStringExtra("local_id"));
    }
}
