/*
 * Reads and writes the games table, where each copy of a game has its own localId and all copies
 * share a gid. The filters on isBoosted, vUserId and state select boosting, per-space and
 * installed games, and the LiveData queries re-run when their table changes. getGame sorts an
 * exact localId match first, then the higher vUserId: with no localId "g" and two rows of gid "g"
 * at vUserId 0 and 999, it returns the 999 row. resetStates maps state 4 to 2 and state 11 to 9,
 * and leaves state 7 as it is.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;
import androidx.room.Upsert;

import com.netease.uu.model.Category;
import com.netease.uu.model.Game;

import java.util.List;
import java.util.Map;

/**
 * The games table. A game is stored once per user space (localId); boosting games have
 * isBoosted 1, installed ones state 0 or 8-14 (see Game).
 */
@Dao
public interface GameDao {
    @Query("SELECT * FROM games")
    List<Game> getAllGames();

    @Query("SELECT * FROM games")
    List<Game> listGames();

    @Query("SELECT * FROM games")
    List<Game> getAll();

    @Query("SELECT * FROM games WHERE localId = :localId")
    Game findByLocalId(String localId);

    /**
     * By localId, or by gid with the device's own copy first.
     */
    @Query("SELECT * FROM games WHERE localId = :id OR gid = :id ORDER BY localId = :id DESC, vUserId DESC LIMIT 1")
    Game getGame(String id);

    @Query("SELECT * FROM games WHERE gid = :gid")
    List<Game> findByGid(String gid);

    @Query("SELECT * FROM games WHERE gid = :gid")
    List<Game> getGamesByGid(String gid);

    /**
     * Room re-runs this query and emits a new list whenever the games table changes.
     */
    @Query("SELECT * FROM games WHERE gid IN (:gids)")
    LiveData<List<Game>> loadByGids(List<String> gids);

    @Query("SELECT * FROM games LIMIT 1")
    Game findFirst();

    @Query("SELECT * FROM games LIMIT 1")
    Game getFirst();

    @Query("SELECT COUNT(*) FROM games")
    int count();

    @Query("SELECT * FROM games WHERE isBoosted = 1")
    List<Game> getBoostedGames();

    @Query("SELECT * FROM games WHERE isBoosted = 1")
    List<Game> getAcceleratedGames();

    @Query("SELECT COUNT(*) FROM games WHERE isBoosted = 1")
    int getBoostedCount();

    /** Boosting games of the device's own space. */
    @Query("SELECT * FROM games WHERE isBoosted = 1 AND vUserId = 999")
    List<Game> getBoostedGamesList();

    /** Boosting games of the virtual space. */
    @Query("SELECT * FROM games WHERE isBoosted = 1 AND vUserId <> 999")
    List<Game> getVirtualBoostedGames();

    @Query("SELECT COUNT(*) FROM games WHERE isBoosted = 1 AND vUserId <> 999")
    int countActive();

    /** The games of the virtual space (U-Zone list). */
    @Query("SELECT * FROM games WHERE vUserId <> 999")
    LiveData<List<Game>> loadVirtualGames();

    /**
     * BETWEEN includes both ends, so states 8 and 14 count as installed.
     */
    @Query("SELECT * FROM games WHERE state = 0 OR state BETWEEN 8 AND 14")
    List<Game> getInstalledGames();

    @Query("SELECT * FROM categories")
    LiveData<List<Category>> loadCategories();

    /**
     * Inserts games that aren't stored yet and updates those that are, matched by primary key.
     */
    @Upsert
    void insertAll(List<Game> games);

    /**
     * Matches by primary key; a game with no stored row changes nothing.
     */
    @Update
    void update(Game game);

    @Query("DELETE FROM games")
    void deleteAll();

    /**
     * At start nothing boosts, and downloads that were running (waiting, downloading, unzipping)
     * are paused.
     */
    @Query("UPDATE games SET isBoosted = 0, state = CASE WHEN state IN (3, 4, 5) THEN 2 WHEN state IN (10, 11, 12) THEN 9 ELSE state END")
    void resetStates();

    /**
     * Updates every copy sharing the gid, in each user space, at once.
     */
    @Query("UPDATE games SET followed = :followed WHERE gid = :gid")
    void setFollowed(String gid, boolean followed);

    /** Marks each gid of the map followed (true) or not. */
    @Transaction
    default void updateFollowed(Map<String, Boolean> followedByGid) {
        // One transaction covers the whole map, and an empty map writes nothing.
        for (Map.Entry<String, Boolean> entry : followedByGid.entrySet()) {
            setFollowed(entry.getKey(), entry.getValue());
        }
    }
}
