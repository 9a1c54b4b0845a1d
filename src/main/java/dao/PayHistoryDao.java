/*
 * Saves payment receipts in pay_history, replacing a row with the same key; getHistory returns all
 * of them in no set order.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.netease.uu.model.PayHistory;

import java.util.List;

/**
 * The Google Play receipts of the device, kept for feedback and verification again.
 */
@Dao
public interface PayHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PayHistory payHistory);

    @Query("SELECT * FROM pay_history")
    List<PayHistory> getHistory();
}
