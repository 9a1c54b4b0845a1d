/*
 * Keeps the all-games catalogue in three tables: categories, all_tab rows that link a category to
 * games by localId, and one game_config row per app version holding fetch times as strings. The
 * save methods run as transactions, so a reader sees either a category's old games or its new
 * ones, never a half-written list.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Upsert;

import com.netease.uu.model.AllTabGame;
import com.netease.uu.model.Category;
import com.netease.uu.model.Game;
import com.netease.uu.model.GameConfig;
import com.netease.uu.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The all-games catalogue: its categories, the first page of games of each (all_tab, in the
 * server's order) and when categories 1 to 3 were last fetched (game_config, per app version).
 */
@Dao
public interface CategoryDao {
    @Query("DELETE FROM categories")
    void deleteAllCategories();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCategories(List<Category> categories);

    /**
     * rowid follows insertion order. saveCategoryGames deletes a category's rows before inserting
     * the new ones in list order, so games come back in the order they were saved.
     */
    @Query("SELECT games.* FROM games INNER JOIN all_tab ON all_tab.localId = games.localId WHERE all_tab.category = :category ORDER BY all_tab.rowid")
    List<Game> getCategoryGames(int category);

    @Query("DELETE FROM all_tab WHERE category = :category")
    void deleteCategoryGames(int category);

    @Upsert
    void saveGames(List<Game> games);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCategoryGames(List<AllTabGame> games);

    @Transaction
    default void saveCategoryGames(int category, List<Game> games) {
        deleteCategoryGames(category);
        saveGames(games);
        List<AllTabGame> rows = new ArrayList<>();
        for (Game game : games) {
            rows.add(new AllTabGame(game.localId, category));
        }
        insertCategoryGames(rows);
    }

    @Query("SELECT * FROM game_config WHERE appVersion = :appVersion")
    GameConfig getConfig(int appVersion);

    @Upsert
    void saveConfig(GameConfig config);

    /**
     * When the category's games were last fetched, or null.
     */
    default String getLastUpdate(int category) {
        // The row is keyed by the current version code, so after an app update getConfig returns
        // null and every category reads as never fetched.
        GameConfig config = getConfig(AppUtils.getVersionCode());
        if (config == null) {
            return null;
        }
        switch (category) {
            case 1:
                return config.allGameTab1FetchTime;
            case 2:
                return config.allGameTab2FetchTime;
            case 3:
                return config.allGameTab3FetchTime;
            default:
                return null;
        }
    }

    @Transaction
    default void setLastUpdateTime(int category, long time) {
        GameConfig config = getConfig(AppUtils.getVersionCode());
        if (config == null) {
            // With no row for this version a new one is made, and the other categories' times stay
            // null until they are set.
            config = new GameConfig();
            config.appVersion = AppUtils.getVersionCode();
        }
        switch (category) {
            case 1:
                // Example: setLastUpdateTime(2, 1700) stores "1700" in allGameTab2FetchTime, while
                // category 4 hits the default case and returns before saving anything.
                config.allGameTab1FetchTime = String.valueOf(time);
                break;
            case 2:
                config.allGameTab2FetchTime = String.valueOf(time);
                break;
            case 3:
                config.allGameTab3FetchTime = String.valueOf(time);
                break;
            default:
                return;
        }
        saveConfig(config);
    }
}
