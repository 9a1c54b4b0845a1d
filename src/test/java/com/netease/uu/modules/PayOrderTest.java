/*
 * Drives a VIP order end to end against a local StubServer and asserts on the outcome. The @Before
 * method signs the device in on the server and sets a matching local user. orderWithGooglePlay
 * queues a CreateOrderRequest whose PayOrderHandler stores the order locally and starts
 * GooglePayActivity, and each test then builds that activity from the captured intent. The
 * outcomes list records every callback branch as one string, so a test checks both which branch
 * ran and the extra passed through. BillingHelper is primed before the purchase activity is
 * created and reset after each test, and the UserManager user is cleared so it does not carry into
 * other tests.
 */
package com.netease.uu.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.PayVerify;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.PayVerifyResponse;
import com.netease.uu.pay.gpay.BillingHelper;
import com.netease.uu.pay.gpay.GooglePayActivity;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import account.CreateOrderRequest;
import navigation.LinkOpener;
import pay.PayOrderHandler;
import stub.server.StubServer;

/**
 * A VIP order as the VIP page's create_order makes it (CreateOrderRequest answered by
 * PayOrderHandler), paid with Google Play and verified with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
    private StubServer server;
    /**
     * Built once per test instance; it is the context for RequestManager and PayOrderHandler, and
     * its application's shadow records the activities the order starts.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> outcomes = new ArrayList<>();
    /**
     * Each branch appends one string; onSuccess also appends the extra, which the tests expect to
     * be the "from-page" value sent in the order body.
     */
    private final LinkOpener.OrderCallback callback = new LinkOpener.OrderCallback() {
        @Override public void onError(VolleyError error) { outcomes.add("error"); }
        @Override public void onFailure(FailureResponse response, String extra) { outcomes.add("failure " + response.message); }
        @Override public void onSuccess(PayVerifyResponse response, String extra) { outcomes.add("pay_status " + response.payStatus + " " + extra); }
    };

    @Before
    public void signedIn() throws Exception {
        server = StubServer.startForTests();
        // The session is stored in AppPrefs so the app's requests reach the server as this
        // logged-in device.
        String session = server.state.login("device-pay");
        AppPrefs.setSessionId(session);
        JsonObject user = new JsonObject();
        user.addProperty("id", "u7");
        user.addProperty("nickname", "Player");
        user.addProperty("avatar", "https://example.com/avatar.png");
        user.addProperty("type", "mobile");
        // The server-side user and the local UserInfo share the id u7, the same id localOrders
        // reads the database by.
        server.state.deviceOfSession(session).user = user;
        UserInfo local = new UserInfo();
        local.id = "u7";
        UserManager.getInstance().setUserInfo(local);
    }

    @After
    public void unpaid() {
        BillingHelper.standInReset();
        UserManager.getInstance().clearUserInfo();
    }

    /**
     * Polls up to 1500 times, each advancing the main looper by 10 ms and sleeping 10 ms of real
     * time so the network threads can answer, about 15 s in all; a timeout fails with the outcomes
     * list as its message, showing which callbacks did run.
     */
    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Checked once before the loop, so a condition that already holds costs no idling.
        boolean reached = done.getAsBoolean();
        for (int i = 0; i < 1500 && !reached; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            reached = done.getAsBoolean();
        }
        assertTrue(outcomes.toString(), reached);
    }

    private List<String> localOrders() {
        List<String> ids = new ArrayList<>();
        // Lists the ids of the PayVerify rows stored for u7, the orders still waiting for
        // verification.
        for (PayVerify order : AppDatabase.getInstance().payVerifyDao().getByUserId("u7")) ids.add(order.orderId);
        return ids;
    }

    private Intent orderWithGooglePlay() throws InterruptedException {
        // The same pay_method goes into the JSON body and into the PayOrderHandler; the extra
        // "from-page" is what the callbacks later report.
        RequestManager.getInstance(page).add(new CreateOrderRequest(
                "{\"product_id\":\"vip_1m\",\"pay_method\":104,\"extra\":\"from-page\"}",
                new PayOrderHandler(callback, 104, page)));
        Intent[] started = new Intent[1];
        // The lambda stores the intent in a one-element array because it cannot assign a local;
        // waiting ends at the first activity the application starts.
        idleUntil(() -> (started[0] = shadowOf(page.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void googlePlayOrderIsPaidThenVerified() throws Exception {
        Intent purchase = orderWithGooglePlay();
        assertEquals(GooglePayActivity.class.getName(), purchase.getComponent().getClassName());
        // The order id travels to GooglePayActivity as the "OrderId" extra, and it must already be
        // stored locally when the purchase starts.
        String orderId = purchase.getStringExtra("OrderId");
        assertTrue(localOrders().contains(orderId));
        // Marked paid on the server before the purchase runs, so the verification that follows
        // finds it paid.
        server.state.markPaid(orderId);
        // Primes the next purchase with vip_1m, the product_id the order was created for.
        BillingHelper.standInNextPurchase("vip_1m");
        Robolectric.buildActivity(GooglePayActivity.class, purchase).create();

        idleUntil(() -> !outcomes.isEmpty());
        assertEquals(List.of("pay_status 0 from-page"), outcomes);
        assertTrue(UserManager.getInstance().getUserInfo().vipInfo.isPayVipAvailable());
        // Once verified, the order is removed from the local table.
        assertFalse(localOrders().contains(orderId));
    }

    @Test
    public void unpaidPurchaseKeepsTheOrderToVerifyLater() throws Exception {
        Intent purchase = orderWithGooglePlay();
        // No purchase is primed here, so the billing call fails; the failure is asserted right
        // after create without idling, so it is reported before create returns.
        Robolectric.buildActivity(GooglePayActivity.class, purchase).create();
        assertEquals(List.of("failure Error: Error purchasing: Billing service unavailable on device."), outcomes);
        // The failed purchase leaves the order in the local table.
        assertTrue(localOrders().contains(purchase.getStringExtra("OrderId")));
    }
}
