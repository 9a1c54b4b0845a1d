package dao;

import androidx.room.Dao;

/**
 * game_config: the fetch times of the game lists (CategoryDao keeps the catalogue's).
 */
@Dao
public interface GameConfigDao {
}
