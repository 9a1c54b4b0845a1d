/*
 * Keeps search keywords with their time; getRecent returns at most limit rows, none for 0, and
 * SQLite treats a negative limit as no limit.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.netease.uu.model.SearchHistory;

import java.util.List;

/**
 * The searched keywords; searching a keyword again updates its time.
 */
@Dao
public interface SearchHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SearchHistory history);

    /**
     * The latest keywords, newest first.
     */
    @Query("SELECT * FROM search_history ORDER BY time DESC LIMIT :limit")
    List<SearchHistory> getRecent(int limit);
}
