/*
 * Caches the user's collection lists per uid and tab, read back in generateId order.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.netease.uu.model.CollectionListing;

import java.util.List;

/**
 * collection: the user's collections (tab 0 favorites, tab 1 published), as last loaded, so "my
 * collection" shows them at once and offline.
 */
@Dao
public interface CollectionDao {
    @Query("SELECT * FROM collection WHERE uid = :uid AND tab = :tab ORDER BY generateId")
    List<CollectionListing> getListings(String uid, int tab);

    /**
     * REPLACE only overwrites rows whose key collides, so refreshing a tab with a shorter list
     * leaves old rows in place unless clear runs first for that uid and tab.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CollectionListing> listings);

    @Query("DELETE FROM collection WHERE uid = :uid AND tab = :tab")
    void clear(String uid, int tab);

    /** Drops one post (or score) from a tab: it was unfavorited or deleted. */
    @Query("DELETE FROM collection WHERE uid = :uid AND tab = :tab AND realId = :realId")
    void remove(String uid, int tab, String realId);
}
