/*
 * Runs a VIP order paid with WeChat against a local StubServer. The @Before method signs in on the
 * server and locally as u1 and installs a package under WeChat's name, so the app's pay request
 * has a target. createOrder queues a CreateOrderRequest and waits until WeixinPayManager holds a
 * WeixinPayResultHandler, whose order id the tests use. weChatAnswers builds WeChat's reply with
 * the open SDK's own message classes and feeds the resulting intent to WeixinPayCallbackActivity.
 * The outcomes list records every callback branch, and the @After method clears the user and waits
 * until the analytics flush has reached the server.
 */
package com.netease.uu.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.R;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.PayVerify;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.PayVerifyResponse;
import com.netease.uu.pay.weixin.WeixinPayCallbackActivity;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import account.CreateOrderRequest;
import analytics.Analytics;
import ai.WeixinPayManager;
import navigation.LinkOpener;
import pay.PayOrderHandler;
import stub.server.StubServer;
import zh.WeixinPayResultHandler;

/**
 * A VIP order paid with WeChat, as the VIP page's create_order starts it; WeChat's answer comes to
 * the app's .wxapi.WXPayEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WeixinPayTest {
    private StubServer server;
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> outcomes = new ArrayList<>();
    /**
     * Each branch appends one string; onSuccess also appends the extra, expected to be
     * "from-page".
     */
    private final LinkOpener.OrderCallback callback = new LinkOpener.OrderCallback() {
        @Override public void onError(VolleyError error) { outcomes.add("error"); }
        @Override public void onFailure(FailureResponse response, String extra) { outcomes.add("failure " + response.message); }
        @Override public void onSuccess(PayVerifyResponse response, String extra) { outcomes.add("pay_status " + response.payStatus + " " + extra); }
    };

    @Before
    public void signedIn() throws Exception {
        server = StubServer.startForTests();
        String session = server.state.login("device-wechat");
        AppPrefs.setSessionId(session);
        JsonObject user = new JsonObject();
        user.addProperty("id", "u1");
        user.addProperty("nickname", "Player");
        user.addProperty("avatar", "https://example.com/avatar.png");
        user.addProperty("type", "mobile");
        // The server-side user and the local UserInfo share the id u1, which localOrders reads by.
        server.state.deviceOfSession(session).user = user;
        UserInfo local = new UserInfo();
        local.id = "u1";
        UserManager.getInstance().setUserInfo(local);
        // WeChat is installed (an empty stand-in of its package: it takes the pay request).
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        weChat.signatures = new Signature[]{new Signature("00")};
        // Installing through the page's package manager shadow makes the package visible to the
        // app's package queries.
        shadowOf(page.getPackageManager()).installPackage(weChat);
    }

    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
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
        for (PayVerify order : AppDatabase.getInstance().payVerifyDao().getByUserId("u1")) ids.add(order.orderId);
        return ids;
    }

    @After
    public void signedOutAndEventsSent() throws InterruptedException {
        UserManager.getInstance().clearUserInfo();
        // The pay events go to the server now rather than in a later test's batch.
        int sent = server.state.logs().size();
        Analytics.getInstance().flush();
        idleUntil(() -> server.state.logs().size() > sent);
    }

    private String createOrder() throws InterruptedException {
        // Cleared so the wait below can only end on the manager this order creates, not one left
        // from an earlier order or test.
        WeixinPayManager.instance = null;
        RequestManager.getInstance(page).add(new CreateOrderRequest(
                "{\"product_id\":\"vip_1m\",\"pay_method\":99,\"extra\":\"from-page\"}",
                new PayOrderHandler(callback, 99, page)));
        // The manager and its callback are both required, since the order id is read from the
        // callback.
        idleUntil(() -> WeixinPayManager.instance != null && WeixinPayManager.instance.callback != null);
        // The cast throws if the manager holds any other kind of callback.
        return ((WeixinPayResultHandler) WeixinPayManager.instance.callback).orderId;
    }

    private void weChatAnswers(int errCode, String errStr) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        Bundle bundle = new Bundle();
        // The response is written into the bundle in the SDK's own format; the token key is added
        // next to it.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = page.getPackageName();
        // The reply targets the app's own .wxapi.WXPayEntryActivity, named from the page's
        // package.
        args.targetClassName = page.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        // send starts an activity from the page, which the application shadow records rather than
        // launching.
        MMessageActV2.send(page, args);
        Intent answer;
        // Skips earlier started intents; if none matches, answer becomes null and the loop
        // condition throws.
        do {
            // The pay request that went to WeChat came first.
            answer = shadowOf(page.getApplication()).getNextStartedActivity();
        } while (!answer.getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity"));
        // The captured intent goes to WeixinPayCallbackActivity, and only create is run on it.
        Robolectric.buildActivity(WeixinPayCallbackActivity.class, answer).create();
    }

    @Test
    public void paidOrderIsVerifiedWithTheServer() throws Exception {
        String orderId = createOrder();
        // Marked paid before the reply arrives, so the server verification finds the order paid.
        server.state.markPaid(orderId);
        weChatAnswers(0, null);

        // Verification with the server runs on the network, so the outcome has to be waited for.
        idleUntil(() -> !outcomes.isEmpty());
        assertEquals(List.of("pay_status 0 from-page"), outcomes);
        assertTrue(UserManager.getInstance().getUserInfo().vipInfo.isPayVipAvailable());
        assertFalse(localOrders().contains(orderId));
    }

    @Test
    public void canceledOrderIsDroppedAndErrorIsReported() throws Exception {
        String orderId = createOrder();
        assertTrue(localOrders().contains(orderId));
        // The canceled reply is checked right after create without idling, so it is reported
        // before create returns.
        weChatAnswers(-2, null);
        assertEquals(List.of("pay_status 5 from-page"), outcomes);
        // A canceled order is removed from the local table at once.
        assertFalse(localOrders().contains(orderId));
        assertEquals(page.getString(R.string.payment_canceled), ShadowToast.getTextOfLatestToast());

        // A second order in the same test; its outcome becomes the second entry of outcomes.
        createOrder();
        weChatAnswers(-1, "signature error");
        assertEquals("failure signature error", outcomes.get(1));
        // After a failure the manager no longer holds a callback.
        assertEquals(null, WeixinPayManager.instance.callback);
    }
}
