/*
 * Stores post drafts by id: getDraft returns null when there is none, insertDraft overwrites a
 * draft with the same id, and deleteDraft drops it.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.netease.uu.model.PostDraft;

/**
 * Unsent posts, one per draft id.
 */
@Dao
public interface PostDraftDao {
    @Query("SELECT * FROM post_draft WHERE id = :id")
    PostDraft getDraft(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDraft(PostDraft draft);

    @Query("DELETE FROM post_draft WHERE id = :id")
    void deleteDraft(String id);
}
