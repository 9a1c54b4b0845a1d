package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.netease.uu.model.SearchHistory;

/**
 * The searched keywords; searching a keyword again updates its time.
 */
@Dao
public interface SearchHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SearchHistory history);
}
