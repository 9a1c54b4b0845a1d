package dao;

import androidx.room.Dao;

/**
 * collection: the user's collections (no caller reads them yet).
 */
@Dao
public interface CollectionDao {
}
