/*
 * Sends Huawei push broadcasts whose ext decides what notification is built, then inspects what
 * the shadow NotificationManager holds and where each content intent leads. bindPush binds push
 * handling before each test and keeps the shadow manager for the checks. push wraps msg and ext in
 * the payload the bridge reads and idles the main looper so the receivers and the posting run
 * before any assertion. Each test then cancels everything and pushes again, checking that a
 * repeated notice, or a preview while push is turned off, shows nothing.
 */
package com.netease.uu.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.hms.support.api.push.PushReceiver;
import com.netease.uu.R;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.PushNotificationUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A push message that the Huawei bridge relays reaches UUPushClientReceiver,
 * which turns it into a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void bindPush() {
        // Binding must happen before any push is sent, or nothing handles the relayed message.
        PushNotificationUtils.bind(app, false);
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
    }

    private void push(String msg, JSONObject ext) throws Exception {
        // ext is put in as a string, the same shape the bridge test sends; notify_id is "1" for
        // every push.
        JSONObject payload = new JSONObject().put("title", "加速器").put("msg", msg).put("ext", ext.toString()).put("notify_id", "1");
        app.sendBroadcast(new Intent(PushReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("msg_data", payload.toString().getBytes(StandardCharsets.UTF_8)));
        // Receivers and the notification post run on the main looper, so the checks must wait for
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noticeOpensItsPageOverHomeOnce() throws Exception {
        JSONObject notice = new JSONObject().put("type", "notice").put("id", "n7").put("summary", "维护公告").put("time", 1700000000000L);
        push("停服维护", notice);

        List<Notification> shown = notifications.getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("notice", shown.get(0).getChannelId());
        assertEquals("停服维护", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The content intent holds two intents, MainActivity first and the notice page second, so
        // the page opens over the home screen.
        Intent[] opens = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opens[0].getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opens[1]).setup().get();
        // Idles again so work the page posts during setup, such as setting the title and loading
        // the URL, has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("停服维护", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The loaded page ends with the notice's id from ext.
        assertTrue(shadowOf(page.webViewFragment.getWebView()).getLastLoadedUrl().endsWith("/notice?id=n7"));

        // The same notice pushed again is dropped.
        app.getSystemService(NotificationManager.class).cancelAll();
        push("停服维护", notice);
        assertEquals(0, notifications.size());
    }

    @Test
    public void previewOpensTheMeTabUnlessPushIsOff() throws Exception {
        JSONObject preview = new JSONObject().put("type", "preview_binding").put("gid", "g1").put("summary", "绑定成功");
        push("预约", preview);
        // The preview's single content intent carries the "my" extra set to true.
        Intent open = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("my", false));

        app.getSystemService(NotificationManager.class).cancelAll();
        // With push turned off in AppPrefs, the same preview must produce no notification.
        AppPrefs.setPushEnabled(false);
        push("预约", preview);
        assertEquals(0, notifications.size());
    }
}
