/*
 * Stores the boost list as rows of boost that point at games by localId, read back joined to
 * games, sorted by seq with localId breaking ties.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Upsert;

import com.netease.uu.model.BoostListGame;
import com.netease.uu.model.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * The boost list: the games of the device that can be boosted, in the order of their seq.
 */
@Dao
public interface BoostDao {
    @Query("SELECT games.* FROM games INNER JOIN boost ON boost.localId = games.localId ORDER BY games.seq, games.localId")
    List<Game> getBoostList();

    @Query("DELETE FROM boost")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<BoostListGame> games);

    @Upsert
    void saveGames(List<Game> games);

    /**
     * Replaces the boost list by these games, storing them.
     */
    @Transaction
    default void saveBoostList(List<Game> games) {
        // All of this runs in one transaction. Old links go first, and the games are upserted
        // before their links so the join finds them. An empty list leaves the boost list empty.
        deleteAll();
        saveGames(games);
        List<BoostListGame> rows = new ArrayList<>();
        for (Game game : games) {
            rows.add(new BoostListGame(game.localId));
        }
        insert(rows);
    }
}
