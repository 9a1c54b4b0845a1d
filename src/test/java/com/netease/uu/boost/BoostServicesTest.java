package com.netease.uu.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;

import com.netease.uu.proxy.http.ProxyCallback;
import com.netease.uu.proxy.http.ProxyControl;
import com.netease.uu.proxy.http.ProxyService;
import com.netease.uu.receiver.QoSKeepAliveReceiver;
import com.netease.uu.utils.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.server.StubServer;

/**
 * Job 13, the services and receivers of the boost: the local HTTP proxy bound by a client, the
 * periodic game-update check and the QoS keep-alive broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostServicesTest {
    private ServiceController<ProxyService> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void boundClientLearnsThePortAndTheProxyForwards() throws Exception {
        StubServer server = StubServer.startForTests();
        controller = Robolectric.buildService(ProxyService.class).create();
        IBinder binder = controller.get().onBind(new Intent());
        final int[] started = {0};
        final CountDownLatch latch = new CountDownLatch(1);
        ProxyControl.ProxyControlStub.asInterface(binder).setCallback(new ProxyCallback.ProxyCallbackStub() {
            @Override
            public void onStarted(String address, int port) {
                started[0] = port;
                latch.countDown();
            }

            @Override
            public void onStartFailed() {
                latch.countDown();
            }
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertTrue(started[0] >= AppPrefs.getPreferences().getInt("proxy_start_port", 10800));

        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/api/setup")
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", started[0])));
        connection.setRequestProperty("Connection", "close");
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The server's own answer, come through the proxy: no session, so login first.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("auth required"));
        }
    }

    @Test
    public void upgradeCheckNotifiesOfTheGameWithANewerVersion() throws Exception {
        StubServer server = StubServer.startForTests();
        AppPrefs.setSessionId(server.state.login("boost-test-device"));
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.example.game";
        info.versionCode = 1;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        com.netease.uu.model.Game game = new com.netease.uu.model.Game();
        game.gid = "g1";
        game.name = "Game One";
        game.packages = java.util.Collections.singletonList("com.example.game");
        game.setVUserId(com.netease.uu.model.Game.LOCAL_USER_ID);
        com.netease.uu.database.AppDatabase.getInstance().gameDao().insertAll(java.util.Collections.singletonList(game));

        android.app.NotificationManager manager = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        new com.netease.uu.receiver.CheckGameUpgradeReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("for_debug", true));
        long deadline = System.currentTimeMillis() + 5000;
        while (org.robolectric.Shadows.shadowOf(manager).getAllNotifications().isEmpty() && System.currentTimeMillis() < deadline) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        android.app.Notification notification = org.robolectric.Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("有1款游戏可以更新", org.robolectric.Shadows.shadowOf(notification).getContentTitle().toString());
        assertEquals(game.localId, org.robolectric.Shadows.shadowOf(notification.contentIntent).getSavedIntent()
                .getStringExtra("upgrade_game_id"));
        assertTrue(!pg.BoostRecordCache.getInstance().checking);
    }

    @Test
    public void qosBroadcastRenews() {
        long before = System.currentTimeMillis();
        new QoSKeepAliveReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        assertTrue(AppPrefs.getPreferences().getLong("qos_keep_alive_time", 0) >= before);
    }
}
