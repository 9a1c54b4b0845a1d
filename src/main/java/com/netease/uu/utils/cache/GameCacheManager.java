/*
 * Holds up to SIZE games in an access-ordered LinkedHashMap that drops the least recently used
 * entry once a put takes it past the limit. All access is synchronized on the single instance.
 */
package com.netease.uu.utils.cache;

import com.netease.uu.model.Game;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The games that the catalogue has shown lately, by gid (the newest few hundred), so that a game
 * seen in a list can be had again without asking the server.
 */
public class GameCacheManager {

    static final int SIZE = 500;

    private static final GameCacheManager instance = new GameCacheManager();

    /**
     * The third constructor argument, true, orders entries by access, so getGame also refreshes a
     * game; for example, with 500 entries, putting a new gid removes the one least recently put or
     * read.
     */
    private final Map<String, Game> games = new LinkedHashMap<String, Game>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Game> eldest) {
            return size() > SIZE;
        }
    };

    public static GameCacheManager getInstance() {
        return instance;
    }

    public synchronized void cacheGames(List<Game> list) {
        for (Game game : list) {
            // A game whose gid is already stored is replaced by the newer object.
            games.put(game.gid, game);
        }
    }

    public synchronized Game getGame(String gid) {
        return games.get(gid);
    }
}
