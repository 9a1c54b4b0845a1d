package com.netease.uu.detail;

import static com.netease.uu.detail.DetailServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.netease.ps.downloadmanager.DownloadManager;
import com.netease.ps.downloadmanager.DownloadService;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameState;
import com.netease.uu.model.response.GameDetailResponse;
import com.netease.uu.utils.GameButtonFactory;
import com.netease.uu.utils.UUBroadcastManager;
import com.netease.uu.utils.game.GameCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import base.app.core.request.game.GameDetailRequest;

/**
 * The rules of game detail's download button (GameButtonFactory): a game to download goes through
 * the download states to the installer with its apk checked; an installed game is boosted; a game
 * this device can't take is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class GameButtonTest {
    private final List<Integer> states = new ArrayList<>();
    private final UUBroadcastManager.GameStateChangedAdapter listener = new UUBroadcastManager.GameStateChangedAdapter() {
        @Override
        public void onStateChanged(String localId, GameState state) {
            states.add(state.state);
        }
    };

    /**
     * FileProvider keeps the roots that it found first in a static cache, under the file folders
     * of the test that used it first; each test has its own folders.
     */
    private static void clearFileProviderCache() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void startServer() throws Exception {
        // A download service that an earlier test started still polls the manager; a new manager
        // keeps it off this test's downloads.
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).release();
        clearFileProviderCache();
        DetailServer.start();
        UUBroadcastManager.getInstance().addGameStateListener(listener);
    }

    @After
    public void stop() throws Exception {
        UUBroadcastManager.getInstance().removeGameStateListener(listener);
        DetailServer.flushLogs();
        clearFileProviderCache();
    }

    private static Game detailGame(String gid) throws Exception {
        Game game = DetailServer.<GameDetailResponse>call(l -> new GameDetailRequest(gid, null, null, l)).gameDetail.game;
        GameCache.getInstance().update(game);
        return game;
    }

    @Test
    public void downloadGoesThroughItsStatesToTheInstaller() throws Exception {
        Game game = detailGame("g101");
        assertEquals(1, game.state);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameButtonFactory.GameButtonHelper helper = GameButtonFactory.create(3, "game_detail");
        helper.setGame(game);
        helper.onClick(new View(activity));
        assertEquals(3, game.state);

        // The download service, as the system would start it.
        Robolectric.buildService(DownloadService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        idleUntil(() -> states.contains(6));
        assertTrue(states.contains(4));
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void installedGameIsBoostedAndAnUndownloadableOneRefused() throws Exception {
        Game game = detailGame("g101");
        game.state = 0;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameButtonFactory.GameButtonHelper helper = GameButtonFactory.create(3, "game_detail");
        helper.setGame(game);
        helper.onClick(new View(activity));
        Intent boost = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals("g101", ((Game) boost.getParcelableExtra("boost_game")).gid);

        Game noApk = detailGame("g102");
        helper.setGame(noApk);
        helper.startDownload(new View(activity));
        assertEquals("你的设备暂不支持下载该游戏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, noApk.state);
    }
}
