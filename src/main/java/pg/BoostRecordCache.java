package pg;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Games met while boosting that the games table may not hold (an area game is stored only inside
 * its merge game), and when each last boosted successfully.
 */
public class BoostRecordCache {
    private static final BoostRecordCache INSTANCE = new BoostRecordCache();

    private final Map<String, Game> games = new ConcurrentHashMap<>();
    private final Map<String, Long> lastBoostSuccessTimes = new ConcurrentHashMap<>();

    public static BoostRecordCache getInstance() {
        return INSTANCE;
    }

    /** The cached game, else the area game of that id inside a stored merge game; null if neither. */
    public Game getGame(String localId) {
        Game game = games.get(localId);
        if (game != null) return game;
        for (Game stored : AppDatabase.getInstance().gameDao().getAllGames()) {
            if (!stored.isMergeGame()) continue;
            Game area = stored.getAreaGame(localId);
            if (area != null) {
                games.put(localId, area);
                return area;
            }
        }
        return null;
    }

    /** Takes the stored copy of the game, when the table has it, in place of the cached one. */
    public void refresh(String localId) {
        Game stored = AppDatabase.getInstance().gameDao().findByLocalId(localId);
        if (stored != null) {
            games.put(localId, stored);
        }
    }

    public void recordBoostSuccess(Game game) {
        games.put(game.localId, game);
        lastBoostSuccessTimes.put(game.localId, System.currentTimeMillis());
    }

    /** Wall-clock time of the game's last successful boost, 0 if none. */
    public long getLastBoostSuccessTime(String localId) {
        Long time = lastBoostSuccessTimes.get(localId);
        return time == null ? 0 : time;
    }
}
