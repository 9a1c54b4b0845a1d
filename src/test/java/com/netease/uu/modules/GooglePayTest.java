/*
 * Checks GooglePayActivity's purchase flow against BillingHelper's standIn methods, which set the
 * next purchase, add owned purchases and record what gets consumed. buy starts a purchase from a
 * plain caller activity and creates GooglePayActivity from the intent that call produced. Its
 * listener appends to bought or failures. After each test, unpaid resets BillingHelper and signs
 * the user out, so no purchase state carries over.
 */
package com.netease.uu.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.PayHistory;
import com.netease.uu.model.PayVerify;
import com.netease.uu.model.UserInfo;
import com.netease.uu.pay.gpay.BillingHelper;
import com.netease.uu.pay.gpay.GooglePayActivity;
import com.netease.uu.pay.gpay.Purchase;
import com.netease.uu.pay.gpay.SkuDetails;
import com.netease.uu.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Filled by buy's listener; failures hold the code and message joined by a space.
     */
    private final List<Purchase> bought = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();

    @After
    public void unpaid() {
        BillingHelper.standInReset();
        UserManager.getInstance().clearUserInfo();
    }

    private GooglePayActivity buy(String orderId, String productId) {
        GooglePayActivity.startPurchase(caller, orderId, productId, new GooglePayActivity.PurchaseListener() {
            @Override
            public void onPurchaseFinished(Purchase purchase, SkuDetails skuDetails) {
                bought.add(purchase);
            }

            @Override
            public void onPurchaseFailed(int code, String msg) {
                failures.add(code + " " + msg);
            }
        });
        // Only create() runs, and the assertions right after it show the listener has already been
        // called by then.
        return Robolectric.buildActivity(GooglePayActivity.class, shadowOf(caller).getNextStartedActivity()).create().get();
    }

    @Test
    public void purchaseCarriesTheOrderAndIsConsumed() {
        BillingHelper.standInNextPurchase("vip_1m");
        GooglePayActivity activity = buy("7", "vip_1m");

        assertEquals(1, bought.size());
        // The developer payload joins the order id and product id with a comma and a space.
        assertEquals("7, vip_1m", bought.get(0).getDeveloperPayload());
        assertEquals(bought, BillingHelper.standInConsumed());
        assertTrue(activity.isFinishing());
        List<String> history = new ArrayList<>();
        // Gathers orderIds from the pay history table, which must now include the finished order.
        for (PayHistory row : AppDatabase.getInstance().payHistoryDao().getHistory()) history.add(row.orderId);
        assertTrue(history.contains("7"));
    }

    @Test
    public void unpaidAndOtherProductFail() {
        // With no next purchase set, the first buy fails with code 3. The second gets vip_12m
        // while asking for vip_1m and fails with -1.
        buy("7", "vip_1m");
        BillingHelper.standInNextPurchase("vip_12m");
        buy("8", "vip_1m");

        assertEquals(List.of("3 Error: Error purchasing: Billing service unavailable on device.",
                "-1 Error: illegal productId"), failures);
        assertTrue(bought.isEmpty());
    }

    @Test
    public void leftoverPurchaseGoesToAnotherUnverifiedOrderBeforeBuying() {
        UserInfo user = new UserInfo();
        user.id = "u1";
        UserManager.getInstance().setUserInfo(user);
        PayVerify earlier = new PayVerify();
        earlier.orderId = "5";
        earlier.productId = "vip_1m";
        earlier.uid = "u1";
        AppDatabase.getInstance().payVerifyDao().save(earlier);
        // An owned, unconsumed purchase for order 5 exists before order 7 is bought.
        Purchase leftover = BillingHelper.standInOwn("vip_1m", "5, vip_1m");
        BillingHelper.standInNextPurchase("vip_1m");

        buy("7", "vip_1m");

        // The leftover's JSON is stored on order 5's verify record and consumed first; only then
        // is order 7 bought and reported.
        PayVerify saved = AppDatabase.getInstance().payVerifyDao().getByUserId("u1").get(0);
        assertEquals(leftover.getOriginalJson(), saved.googlePurchaseJson);
        assertEquals(leftover, BillingHelper.standInConsumed().get(0));
        assertEquals("7, vip_1m", bought.get(0).getDeveloperPayload());
    }
}
