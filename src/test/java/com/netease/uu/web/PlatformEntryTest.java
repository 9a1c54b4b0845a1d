/*
 * Checks the two messaging-platform entry screens. The WeChat entry is driven by handing its
 * eventHandler a ShowMessageFromWX request whose extInfo JSON holds a uri; the entry must start
 * WebViewActivity with that uri as its url extra and then finish. The Yixin entry is built with a
 * transaction and a result code in its intent. It must report the share result by a local
 * broadcast on ACTION_SHARE_RESULT and then finish.
 */
package com.netease.uu.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.wxapi.WXEntryActivity;
import com.netease.uu.yxapi.YXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import im.yixin.sdk.api.b;

/**
 * The WeChat and Yixin apps' entries into the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformEntryTest {

    @Test
    public void weChatMessageOpensItsPageAndCloses() {
        // An empty intent is enough here because the message is delivered by calling the handler
        // directly.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        WXAppExtendObject object = new WXAppExtendObject();
        // extInfo is JSON; its uri field is what the test expects back as the started page's url
        // extra.
        object.extInfo = "{\"uri\":\"https://www.example/event\"}";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(object);
        // What the WeChat SDK hands the app's handler for a message that WeChat opens in the app.
        entry.eventHandler.onReq(req);

        Intent page = shadowOf(entry).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example/event", page.getStringExtra("url"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void yixinShareResultIsReportedAndTheEntryCloses() {
        List<String> results = new ArrayList<>();
        // The receiver is registered before the entry is built, because the entry sends its
        // broadcast while it is being set up.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getStringExtra("platform") + " " + intent.getBooleanExtra("result", false));
            }
        }, new IntentFilter("com.netease.uu.receiver.ACTION_SHARE_RESULT"));
        // The transaction ends with the platform name. The assertion expects that name back, with
        // code 0 reported as result true.
        Intent fromYixin = new Intent().putExtra(b.EXTRA_TRANSACTION, "1700000000000YIXIN_FRIENDS").putExtra(b.EXTRA_CODE, 0);
        YXEntryActivity entry = Robolectric.buildActivity(YXEntryActivity.class, fromYixin).setup().get();
        // LocalBroadcastManager delivers sendBroadcast through a main-thread handler, so the
        // looper must be idled before results holds anything.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("YIXIN_FRIENDS true"), results);
        assertTrue(entry.isFinishing());
    }
}
