/*
 * Stores comment drafts by id: find returns null when there is none, insert overwrites a draft
 * with the same id, and delete and remove each drop one id. deleteByCid matches ids by suffix, so
 * cid "7" drops "7" and "a7" but not "7a".
 */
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

    /**
     * Drops the drafts under a comment that is gone (a reply to it, or an edit of it: their ids
     * end with its id).
     */
    @Query("DELETE FROM comment_draft WHERE id LIKE '%' || :cid")
    void deleteByCid(String cid);
}
