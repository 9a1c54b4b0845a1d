/*
 * Finds games first in the games table and then in BoostRecordCache. It tells the lists about
 * boosted-state changes through an EventBus event. It also keeps, in the app preferences, the set
 * of localIds that already have a launcher shortcut.
 */
package com.netease.uu.database;

import com.netease.uu.model.Game;
import com.netease.uu.utils.AppPrefs;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

import event.BoostedStateChangedEvent;
import pg.BoostRecordCache;

/**
 * Games as the boost screen finds them: the games table first, then the games met while boosting
 * (an area game lives only inside its merge game), and which games got a launcher shortcut.
 */
public class GameRepository {
    private static final GameRepository INSTANCE = new GameRepository();
    private static final String PREF_SHORTCUTS = "boost_shortcut_games";

    public static GameRepository getInstance() {
        return INSTANCE;
    }

    public Game findGameByLocalId(String localId) {
        Game game = AppDatabase.getInstance().gameDao().findByLocalId(localId);
        return game != null ? game : BoostRecordCache.getInstance().getGame(localId);
    }

    /** Tells the lists that the game's boosted state changed. */
    public void updateBoosted(String localId) {
        // The cache is refreshed before the event is posted, so listeners that read it see the new
        // state.
        BoostRecordCache.getInstance().refresh(localId);
        EventBus.getDefault().post(new BoostedStateChangedEvent());
    }

    /** The id of the game's launcher shortcut; -1 when the game is unknown. */
    public int getShortcutId(String localId) {
        // Clearing the sign bit keeps the id non-negative. Example: a hash of -5 becomes
        // 2147483643. Two localIds can share an id.
        return findGameByLocalId(localId) == null ? -1 : localId.hashCode() & 0x7fffffff;
    }

    public boolean hasShortcut(String localId) {
        return AppPrefs.getPreferences().getStringSet(PREF_SHORTCUTS, new HashSet<>()).contains(localId);
    }

    public void addShortcut(String localId) {
        // The set is copied because Android's getStringSet result must not be changed in place.
        Set<String> games = new HashSet<>(AppPrefs.getPreferences().getStringSet(PREF_SHORTCUTS, new HashSet<>()));
        games.add(localId);
        AppPrefs.getPreferences().edit().putStringSet(PREF_SHORTCUTS, games).apply();
    }
}
