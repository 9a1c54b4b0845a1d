/*
 * Checks that the HMS push receiver relays Huawei messages and tokens into the app's own
 * PushClientReceiver broadcasts. The test sends both Huawei broadcasts to the app package, idles
 * the main looper so the receivers run, then reads the recorded broadcasts by action and the
 * registration id PushManager kept.
 */
package com.netease.uu.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.support.api.push.PushReceiver;
import com.netease.inner.pushclient.PushClientReceiver;
import com.netease.inner.pushclient.PushManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PushBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the last recorded broadcast with that action, or null when none was sent; a null
     * makes the reads below throw.
     */
    private Intent sentTo(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found = intent;
        }
        return found;
    }

    @Test
    public void huaweiPushAndTokenReachTheAppOnly() throws Exception {
        // ext is a JSON document carried as a string inside the payload, and it must come back as
        // the same string.
        String payload = "{\"title\":\"T\",\"msg\":\"M\",\"ext\":\"{\\\"type\\\":\\\"notice\\\"}\",\"notify_id\":\"abc\"}";
        app.sendBroadcast(new Intent(PushReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("msg_data", payload.getBytes(StandardCharsets.UTF_8)));
        app.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(app.getPackageName())
                .putExtra("device_token", "tok".getBytes(StandardCharsets.UTF_8)).putExtra("belongId", "1"));
        // Broadcast receivers run on the main looper, so nothing is relayed before this idle.
        shadowOf(Looper.getMainLooper()).idle();

        Intent message = sentTo(PushClientReceiver.ACTION_MESSAGE);
        assertEquals(app.getPackageName(), message.getPackage());
        JSONObject json = new JSONObject(message.getStringExtra("message"));
        assertEquals("T", json.getString("title"));
        assertEquals("{\"type\":\"notice\"}", json.getString("ext"));
        assertEquals("huawei", json.getString("platform"));
        // The incoming notify_id is "abc", yet the relayed value must be a positive integer.
        assertTrue(json.getInt("notify_id") > 0);
        // lasttime is in seconds and must lie within 5 s of now.
        assertTrue(Math.abs(message.getLongExtra("lasttime", 0) - System.currentTimeMillis() / 1000) < 5);

        assertEquals("tok", sentTo(PushClientReceiver.ACTION_NEW_ID).getStringExtra("devid"));
        // The token is also kept as the registration id under "hms".
        assertEquals("tok", PushManager.getInstance().getRegistrationID(app, "hms"));
    }
}
