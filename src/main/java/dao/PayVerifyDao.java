/*
 * Queues orders in pay_verify until they are verified. save replaces an order with the same key,
 * getByUserId lists one user's orders, and delete drops an order by order_id for any user.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.netease.uu.model.PayVerify;

import java.util.List;

/**
 * Payment orders that are still to be verified with the server, one per order id.
 */
@Dao
public interface PayVerifyDao {
    @Query("SELECT * FROM pay_verify WHERE uid = :uid")
    List<PayVerify> getByUserId(String uid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(PayVerify payVerify);

    @Query("DELETE FROM pay_verify WHERE order_id = :orderId")
    void delete(String orderId);
}
