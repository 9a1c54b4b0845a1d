/*
 * Carries game and plugin download events inside the app over a LocalBroadcastManager. The send
 * methods build an intent with one of two actions, a type extra (state, progress, unzip or failed)
 * and an id extra. In onReceive, the listener base classes check the action and extras and
 * dispatch by type to abstract callbacks. The adapters turn each callback into several no-op
 * hooks, so a screen overrides only the names it uses, and DownloadListener maps game states to
 * download steps by gid. getInstance lazily creates one shared instance, and most register and
 * unregister methods are aliases of two register methods and unregisterReceivers.
 */
package com.netease.uu.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.uu.model.Game;
import com.netease.uu.model.GameState;
import com.netease.uu.model.PluginState;

import com.netease.uu.utils.AppContext;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class UUBroadcastManager {
    /**
     * Delivers only within this process; created in the constructor from the app context and used
     * by every send and register call.
     */
    public LocalBroadcastManager localBroadcastManager;

    /**
     * Base for game listeners: subclasses implement the four callbacks and register with
     * registerGameStateListener or an alias, and onReceive turns each accepted intent into one
     * callback.
     */
    public static abstract class GameStateChangedListener extends BroadcastReceiver {
        public abstract void onStateChange(String localId, GameState state);

        public abstract void onProgressUpdate(String localId, int percentile, String description,
                                              long sofar, long total);

        public abstract void onUnzipProgress(String localId, int percentile);

        public abstract void onFailed(String localId, int description);

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with another action, or lacking local_id or type, are dropped without a
            // callback.
            if (intent.getAction() == null ||
                    !intent.getAction().equals(UUBroadcastManager.ACTION_GAME_STATE_CHANGED) ||
                    !intent.hasExtra("local_id") || !intent.hasExtra("type")) {
                return;
            }

            String localId = intent.getStringExtra("local_id");
            // A type extra that is present but null throws here; an unknown type matches no case
            // and is ignored.
            switch (Objects.requireNonNull(intent.getStringExtra("type"))) {
                case "state":
                    // A state intent without a game_state parcel gives no callback.
                    GameState gameState = intent.getParcelableExtra("game_state");
                    if (gameState != null) {
                        onStateChange(localId, gameState);
                    }
                    break;
                case "progress":
                    // Missing numbers read as 0 and a missing speed text as null, so subclasses
                    // must accept those.
                    onProgressUpdate(localId, intent.getIntExtra("progress", 0),
                            intent.getStringExtra("speed_text"),
                            intent.getLongExtra("sofar_bytes", 0),
                            intent.getLongExtra("total_bytes", 0));
                    break;
                case "unzip":
                    onUnzipProgress(localId, intent.getIntExtra("progress", 0));
                    break;
                case "failed":
                    onFailed(localId, intent.getIntExtra("error", 0));
                    break;
            }
        }
    }

    /**
     * Same scheme as the game listener, keyed by the id extra; it has no unzip case, so such
     * intents are ignored.
     */
    public static abstract class PluginStateChangedListener extends BroadcastReceiver {
        public abstract void onPluginStateChange(String pluginId, PluginState state);

        public abstract void onDownloadProgressUpdate(String pluginId, int percentile, String description,
                                              long sofar, long total);

        public abstract void onDownloadFailed(String pluginId, int description);

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null ||
                    !intent.getAction().equals(UUBroadcastManager.ACTION_PLUGIN_STATE_CHANGED) ||
                    !intent.hasExtra("id") || !intent.hasExtra("type")) {
                return;
            }

            String id = intent.getStringExtra("id");
            switch (Objects.requireNonNull(intent.getStringExtra("type"))) {
                case "state":
                    PluginState pluginState = intent.getParcelableExtra("plugin_state");
                    if (pluginState != null) {
                        onPluginStateChange(id, pluginState);
                    }
                    break;
                case "progress":
                    onDownloadProgressUpdate(id, intent.getIntExtra("progress", 0),
                            intent.getStringExtra("speed_text"),
                            intent.getLongExtra("sofar_bytes", 0),
                            intent.getLongExtra("total_bytes", 0));
                    break;
                case "failed":
                    onDownloadFailed(id, intent.getIntExtra("error", 0));
                    break;
            }
        }
    }

    /**
     * No-op base for plugin screens: state and progress are forwarded to overridable hooks, and
     * failures are dropped unless onDownloadFailed is overridden.
     */
    public static class PluginStateChangedAdapter extends PluginStateChangedListener {
        @Override
        public void onPluginStateChange(String pluginId, PluginState pluginState) {

            onStateChanged(pluginId, pluginState);
        }

        public void onStateChanged(String pluginId, PluginState pluginState) {
        }

        @Override
        public void onDownloadProgressUpdate(String pluginId, int percentile, String description, long sofar, long total) {

            onProgressChanged(pluginId, percentile, description, sofar, total);
        }

        public void onProgressChanged(String pluginId, int percentile, String description, long sofar, long total) {
        }

        @Override
        public void onDownloadFailed(String pluginId, int description) {

        }
    }

    /**
     * Fans each callback out to several empty hooks, so a subclass that overrides any one of them
     * gets the event: state goes to two, progress to four, unzip to three, failure to two.
     */
    public static class GameStateChangedAdapter extends GameStateChangedListener {
        @Override
        public void onStateChange(String localId, GameState state) {

            onStateChanged(localId, state);
            onGameStateChanged(localId, state);
        }

        @Override
        public void onProgressUpdate(String localId, int percentile, String description, long sofar, long total) {

            onProgress(localId, percentile, description, sofar, total);
            onProgressChanged(localId, percentile, description, sofar, total);
            onDownloadProgress(localId, percentile, description, sofar, total);
            onDownloadProgressChanged(localId, percentile, description, sofar, total);
        }

        @Override
        public void onUnzipProgress(String localId, int percentile) {

            // These are int overloads of onProgressChanged and onStateChanged; Java picks them by
            // argument type, so they are separate from the same names taking a GameState or five
            // arguments.
            onProgressChanged(localId, percentile);
            onInstallProgress(localId, percentile);
            onStateChanged(localId, percentile);
        }

        @Override
        public void onFailed(String localId, int description) {

            onError(localId, description);
            onDownloadFailed(localId, description);
        }

        // The names under which the screens take each callback; the callbacks above call them all.
        public void onStateChanged(String localId, GameState state) {
        }

        public void onGameStateChanged(String localId, GameState state) {
        }

        public void onProgress(String localId, int percentile, String description, long sofar, long total) {
        }

        public void onProgressChanged(String localId, int percentile, String description, long sofar, long total) {
        }

        public void onDownloadProgress(String localId, int percentile, String description, long sofar, long total) {
        }

        public void onDownloadProgressChanged(String localId, int percentile, String description, long sofar, long total) {
        }

        public void onProgressChanged(String localId, int percentile) {
        }

        public void onInstallProgress(String localId, int percentile) {
        }

        public void onStateChanged(String localId, int percentile) {
        }

        public void onError(String localId, int description) {
        }

        public void onDownloadFailed(String localId, int description) {
        }
    }

    /**
     * The download steps of games, by gid, as the my-games list hears them: each state that a
     * download reaches (Game's codes, new game or update alike) calls its step, progress goes to
     * onProgress and onProgressText (the speed), and a failure to onDownloadFailed.
     */
    public static abstract class DownloadListener extends GameStateChangedListener {
        /**
         * Last state code seen for each localId, kept per listener so a finish can tell whether
         * unzip came before it; entries stay once added.
         */
        private final Map<String, Integer> lastStates = new HashMap<>();

        public abstract void onDownloadStarted(String gid);

        public abstract void onDownloadPaused(String gid);

        public abstract void onDownloadResumed(String gid);

        public abstract void onDownloadCancelled(String gid);

        public abstract void onDownloadFinished(String gid);

        public abstract void onDownloadFailed(String gid, int error);

        public abstract void onUnzipFinished(String gid);

        public abstract void onProgressText(String gid, int percent, String subtitle);

        public abstract void onProgress(String gid, int percent);

        @Override
        public void onStateChange(String localId, GameState state) {
            String gid = Game.toGid(localId);
            // put stores the new code and returns the previous one, so the check below sees the
            // state before this one; codes with no case here are still recorded.
            Integer last = lastStates.put(localId, state.state);
            // Each step accepts two codes, e.g. 1 or 8 both give cancelled; codes not listed, such
            // as 5 or 12, give no callback.
            switch (state.state) {
                case 1:
                case 8:
                    onDownloadCancelled(gid);
                    break;
                case 2:
                case 9:
                    onDownloadPaused(gid);
                    break;
                case 3:
                case 10:
                    onDownloadStarted(gid);
                    break;
                case 4:
                case 11:
                    onDownloadResumed(gid);
                    break;
                case 6:
                case 13:
                    // A finish right after 5 or 12 is reported as unzip finished: 5 then 6 gives
                    // onUnzipFinished, while 4 then 6, or a first-seen 13, gives
                    // onDownloadFinished.
                    if (last != null && (last == 5 || last == 12)) {
                        onUnzipFinished(gid);
                    } else {
                        onDownloadFinished(gid);
                    }
                    break;
            }
        }

        @Override
        public void onProgressUpdate(String localId, int percentile, String description, long sofar, long total) {
            String gid = Game.toGid(localId);
            // Progress goes to both hooks with description as the subtitle; the byte counts are
            // dropped.
            onProgress(gid, percentile);
            onProgressText(gid, percentile, description);
        }

        @Override
        public void onUnzipProgress(String localId, int percentile) {
            // Unzip progress uses the same onProgress as download progress, so one percent display
            // serves both phases.
            onProgress(Game.toGid(localId), percentile);
        }

        @Override
        public void onFailed(String localId, int description) {
            onDownloadFailed(Game.toGid(localId), description);
        }
    }

    /**
     * Private, so only the senders and listener classes here use these actions; a listener's
     * IntentFilter and its onReceive check both match them.
     */
    private static final String ACTION_GAME_STATE_CHANGED = "UUBroadcastManager.ACTION_GAME_STATE_CHANGED";
    private static final String ACTION_PLUGIN_STATE_CHANGED = "UUBroadcastManager.ACTION_PLUGIN_STATE_CHANGED";

    /**
     * The filter admits only the game action; onReceive then checks the extras again.
     */
    public void registerGameStateListener(GameStateChangedListener receiver) {
        localBroadcastManager.registerReceiver(receiver, new IntentFilter(ACTION_GAME_STATE_CHANGED));
    }

    public void registerPluginStateListener(PluginStateChangedListener receiver) {
        localBroadcastManager.registerReceiver(receiver, new IntentFilter(ACTION_PLUGIN_STATE_CHANGED));
    }

    // The names under which callers register and unregister.
    public void addGameStateListener(GameStateChangedListener receiver) {
        registerGameStateListener(receiver);
    }

    public void addGameStateChangedListener(GameStateChangedListener receiver) {
        registerGameStateListener(receiver);
    }

    public void registerListener(GameStateChangedListener receiver) {
        registerGameStateListener(receiver);
    }

    /**
     * These register overloads are chosen by the receiver's static type, game or plugin listener.
     */
    public void register(GameStateChangedListener receiver) {
        registerGameStateListener(receiver);
    }

    public void register(PluginStateChangedListener receiver) {
        registerPluginStateListener(receiver);
    }

    /**
     * Works for either kind of listener, since all go through unregisterReceivers.
     */
    public void unregister(BroadcastReceiver receiver) {
        unregisterReceivers(receiver);
    }

    public void unregisterListener(BroadcastReceiver receiver) {
        unregisterReceivers(receiver);
    }

    public void unregisterGameStateListener(BroadcastReceiver receiver) {
        unregisterReceivers(receiver);
    }

    public void removeGameStateListener(BroadcastReceiver receiver) {
        unregisterReceivers(receiver);
    }

    public void removeGameStateChangedListener(BroadcastReceiver receiver) {
        unregisterReceivers(receiver);
    }

    public void broadcast(PluginState pluginState) {
        sendPluginState(pluginState);
    }

    /**
     * localId is copied from the state into local_id, which the listener requires along with type
     * before reading game_state.
     */
    public void sendGameState(GameState gameState) {
        localBroadcastManager.sendBroadcast(new Intent(ACTION_GAME_STATE_CHANGED)
                .putExtra("type", "state")
                .putExtra("local_id", gameState.localId)
                .putExtra("game_state", gameState));
    }

    public void sendPluginState(PluginState pluginState) {
        // Same layout as sendGameState, with id and plugin_state in place of local_id and
        // game_state.
        localBroadcastManager.sendBroadcast(new Intent(ACTION_PLUGIN_STATE_CHANGED)
                .putExtra("type", "state")
                .putExtra("id", pluginState.id)
                .putExtra("plugin_state", pluginState));
    }

    /**
     * A game's download progress (percent, speed text and bytes) as the "progress" type reads it.
     */
    public void sendGameProgress(String localId, int progress, String speedText, long sofarBytes, long totalBytes) {
        localBroadcastManager.sendBroadcast(new Intent(ACTION_GAME_STATE_CHANGED)
                .putExtra("type", "progress")
                .putExtra("local_id", localId)
                .putExtra("progress", progress)
                .putExtra("speed_text", speedText)
                .putExtra("sofar_bytes", sofarBytes)
                .putExtra("total_bytes", totalBytes));
    }

    /**
     * The int goes under error, which listeners read with default 0.
     */
    public void sendGameStateFailed(String localId, int description) {
        localBroadcastManager.sendBroadcast(new Intent(ACTION_GAME_STATE_CHANGED)
                .putExtra("type", "failed")
                .putExtra("local_id", localId)
                .putExtra("error", description));
    }

    /** A plugin's download progress, as the plugin listener's "progress" type reads it. */
    public void sendPluginProgress(String id, int progress, String speedText, long sofarBytes, long totalBytes) {
        // Keys match sendGameProgress except the id key; the plugin listener reads them with the
        // same defaults.
        localBroadcastManager.sendBroadcast(new Intent(ACTION_PLUGIN_STATE_CHANGED)
                .putExtra("type", "progress")
                .putExtra("id", id)
                .putExtra("progress", progress)
                .putExtra("speed_text", speedText)
                .putExtra("sofar_bytes", sofarBytes)
                .putExtra("total_bytes", totalBytes));
    }

    public void sendPluginStateFailed(String id, int description) {
        localBroadcastManager.sendBroadcast(new Intent(ACTION_PLUGIN_STATE_CHANGED)
                .putExtra("type", "failed")
                .putExtra("id", id)
                .putExtra("error", description));
    }

    /**
     * Varargs: passing no receivers does nothing.
     */
    public void unregisterReceivers(BroadcastReceiver... receivers) {
        for (BroadcastReceiver receiver : receivers) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    public static UUBroadcastManager getInstance() {
        // Double-checked: the second read inside the lock keeps two racing callers from each
        // creating an instance.
        UUBroadcastManager ret = instance;
        if (ret == null) {
            synchronized (UUBroadcastManager.class) {
                ret = instance;
                if (ret == null) {
                    ret = new UUBroadcastManager();
                    instance = ret;
                }
            }
        }
        return ret;
    }

    /**
     * Set by getInstance on first use; public, so it can also be read directly.
     */
    public static UUBroadcastManager instance;

    public UUBroadcastManager() {
        // Uses the context from AppContext rather than any screen passed in.
        localBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
    }
}
