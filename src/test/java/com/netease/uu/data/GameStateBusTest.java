/*
 * Checks UUBroadcastManager's delivery of game and plugin states, and GameStateMatcher's rule for
 * when a state applies to a game. setUp sets AppContext.context and clears the manager's static
 * instance, so listeners from one test never hear another. Deliveries show up only after the main
 * looper is idled, so each test idles it before checking what its listeners recorded.
 */
package com.netease.uu.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.uu.model.Game;
import com.netease.uu.model.GameState;
import com.netease.uu.model.Plugin;
import com.netease.uu.model.PluginState;
import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.UUBroadcastManager;
import com.netease.uu.utils.state.GameStateMatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameStateBusTest {

    @Before
    public void setUp() {
        AppContext.context = RuntimeEnvironment.getApplication();
        UUBroadcastManager.instance = null;
    }

    @Test
    public void gameStateReachesEveryRegisteredListenerUntilRemoved() {
        List<String> heard = new ArrayList<>();
        // The two listeners take different routes: one overrides onStateChanged and is added with
        // addGameStateListener, the other overrides onGameStateChanged and onDownloadFailed and is
        // added with register.
        UUBroadcastManager.GameStateChangedAdapter detail = new UUBroadcastManager.GameStateChangedAdapter() {
            @Override
            public void onStateChanged(String localId, GameState state) {
                heard.add("detail " + localId + " " + state.state);
            }
        };
        UUBroadcastManager.GameStateChangedAdapter list = new UUBroadcastManager.GameStateChangedAdapter() {
            @Override
            public void onGameStateChanged(String localId, GameState state) {
                heard.add("list " + localId + " " + state.state);
            }

            @Override
            public void onDownloadFailed(String localId, int error) {
                heard.add("list failed " + localId + " " + error);
            }
        };
        UUBroadcastManager bus = UUBroadcastManager.getInstance();
        bus.addGameStateListener(detail);
        bus.register(list);

        Game game = new Game();
        game.gid = "g1";
        // With gid g1 and space 0 the local id is "g1#0", as the recorded lines show.
        game.setVUserId(0);
        game.state = 4;
        bus.sendGameState(new GameState(game));
        bus.sendGameStateFailed("g_999", 5);
        shadowOf(Looper.getMainLooper()).idle();
        // Both listeners hear the state in the order detail, then list; the failure reaches only
        // the overriding listener, with the gid given and error 5.
        assertEquals(Arrays.asList("detail g1#0 4", "list g1#0 4", "list failed g_999 5"), heard);

        bus.removeGameStateListener(detail);
        bus.unregister(list);
        bus.sendGameState(new GameState(game));
        shadowOf(Looper.getMainLooper()).idle();
        // After both listeners are removed, the third send reaches neither, so the count stays at
        // 3.
        assertEquals(3, heard.size());
    }

    @Test
    public void pluginStateReachesItsListener() {
        List<String> heard = new ArrayList<>();
        UUBroadcastManager.getInstance().register(new UUBroadcastManager.PluginStateChangedAdapter() {
            @Override
            public void onStateChanged(String pluginId, PluginState state) {
                heard.add(pluginId + " " + state.apkPackage + " " + state.state);
            }
        });
        Plugin plugin = new Plugin();
        plugin.id = "p1";
        plugin.apkPackage = "com.gms";
        plugin.state = 0;
        // PluginState.from copies the plugin's id, package and state, and the listener receives
        // the id alongside the state.
        UUBroadcastManager.getInstance().broadcast(PluginState.from(plugin));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("p1 com.gms 0"), heard);
    }

    @Test
    public void stateIsAppliedOnlyToTheSameGameInTheSameSpace() {
        Game local = new Game();
        local.gid = "g1";
        local.setVUserId(Game.LOCAL_USER_ID);
        Game sent = new Game();
        sent.gid = "g1";
        sent.setVUserId(0);
        sent.state = 0;
        sent.isBoosted = true;

        // toGid drops the space part of a local id and gives back "g1".
        assertEquals("g1", Game.toGid(sent.localId));
        // The same gid in a different space does not match, and local keeps its state of 1.
        assertFalse(GameStateMatcher.matches(sent.localId, new GameState(sent), local));
        assertEquals(1, local.state);
        local.setVUserId(0);
        // Once both games are in space 0 they match, and the sent state 0 and its boosted flag are
        // copied into local.
        assertTrue(GameStateMatcher.matches(sent.localId, new GameState(sent), local));
        assertEquals(0, local.state);
        assertTrue(local.isBoosted);
    }
}
