/*
 * Gives each game from the server a local state in one pass over the list. Unreleased games get 15
 * or 17 from their followed flag. Games with a stored row take it through GameStateMatcher.match,
 * and the rest are checked against the device's packages.
 */
package com.netease.uu.utils.game;

import android.content.pm.PackageManager;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.state.GameStateMatcher;

import java.util.List;

/**
 * Local states of games that came from the server: a game not yet released is followed (15) or
 * can be followed (17); a game the app keeps takes its stored state (download, boost); any other
 * is installed (0) when one of its packages is on the device, else downloadable (1).
 */
public class GameHelper {

    private GameHelper() {
    }

    /**
     * Changes each game in place and returns nothing, so an empty list does nothing. The games
     * table is read once for every online game.
     */
    public static void updateStates(List<Game> games) {
        PackageManager pm = AppContext.getPackageManager();
        for (Game game : games) {
            if (!game.online) {
                game.state = game.followed ? 15 : 17;
            } else if (AppDatabase.getInstance().gameDao().findByLocalId(game.localId) != null) {
                GameStateMatcher.match(game);
            } else {
                game.state = isInstalled(pm, game) ? 0 : 1;
            }
        }
    }

    /**
     * Returns true at the first package that the PackageManager knows, so a game with no packages
     * is never installed. Flags 0 are passed because only whether the lookup succeeds matters.
     */
    static boolean isInstalled(PackageManager pm, Game game) {
        for (String packageName : game.packages) {
            try {
                pm.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
}
