package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.netease.uu.model.comment.CommentDraft;

/**
 * Unsent comments, one per draft id.
 */
@Dao
public interface CommentDraftDao {
    @Query("SELECT * FROM comment_draft WHERE id = :id")
    CommentDraft find(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CommentDraft draft);

    @Query("DELETE FROM comment_draft WHERE id = :id")
    void delete(String id);

    @Query("DELETE FROM comment_draft WHERE id = :id")
    void remove(String id);
}
