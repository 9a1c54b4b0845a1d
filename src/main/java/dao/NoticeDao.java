/*
 * Stores announcements in notice with a readed flag; the paged list, the unread counts and the
 * push receiver's duplicate check all read this table.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.netease.uu.model.Notice;

import java.util.List;

/**
 * The stored announcements, newest first by time, with their read state.
 */
@Dao
public interface NoticeDao {
    /**
     * REPLACE overwrites a notice with the same key, so storing a notice again also resets its
     * readed flag to the value it carries.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Notice> notices);

    @Query("DELETE FROM notice")
    void deleteAll();

    /** The oldest stored notice, where the next page starts. */
    @Query("SELECT id FROM notice ORDER BY time ASC LIMIT 1")
    String getLastId();

    /** False for a notice that is not stored. */
    @Query("SELECT readed FROM notice WHERE id = :id")
    boolean isRead(String id);

    @Query("UPDATE notice SET readed = :read WHERE id = :id")
    void setRead(String id, boolean read);

    /**
     * readed is stored as 0 or 1, so this counts the notices not yet read.
     */
    @Query("SELECT COUNT(*) FROM notice WHERE readed = 0")
    int getUnreadCount();

    @Query("SELECT COUNT(*) FROM notice")
    int count();

    /** Every stored notice, newest first, for a paged list. */
    @Query("SELECT * FROM notice ORDER BY time DESC")
    androidx.paging.DataSource.Factory<Integer, Notice> getNotices();

    /** Whether the notice is stored (the push receiver shows a stored notice no more). */
    @Query("SELECT COUNT(*) > 0 FROM notice WHERE id = :id")
    boolean contains(String id);
}
