/*
 * Exercises three background parts in isolation. ProxyService is created through a
 * ServiceController and bound in-process, while CheckGameUpgradeReceiver and QoSKeepAliveReceiver
 * are called directly through onReceive. The proxy test checks forwarding with a real
 * HttpURLConnection routed through the port its callback reports. The controller field lets
 * tearDown destroy the service even when an assertion fails.
 */
package com.netease.uu.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.os.IBinder;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.proxy.http.ProxyCallback;
import com.netease.uu.proxy.http.ProxyControl;
import com.netease.uu.proxy.http.ProxyService;
import com.netease.uu.receiver.CheckGameUpgradeReceiver;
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
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pg.BoostRecordCache;
import stub.server.StubServer;

/**
 * The services and receivers of the boost: the local HTTP proxy bound by a client, the
 * periodic game-update check and the QoS keep-alive broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostServicesTest {
    /**
     * Only the proxy test sets this field; elsewhere it stays null, which tearDown checks for.
     */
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
        // The callback may arrive after setCallback returns. The port therefore comes back through
        // a one-element array, and the latch is released on either outcome. A failed start leaves
        // the port at 0, which fails the port check below.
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
        // Waits at most five seconds; a timeout fails the test.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // The reported port must be at or above proxy_start_port, which reads as 10800 when it was
        // never stored.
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
        // Logs in through the server state directly to obtain a session id, so the receiver's
        // requests carry a session.
        AppPrefs.setSessionId(server.state.login("boost-test-device"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        // Version 1 is the installed version that the check compares for g1, which is stored below
        // for the local user.
        info.versionCode = 1;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Game game = new Game();
        game.gid = "g1";
        game.name = "Game One";
        game.packages = Collections.singletonList("com.example.game");
        game.setVUserId(Game.LOCAL_USER_ID);
        AppDatabase.getInstance().gameDao().insertAll(Collections.singletonList(game));

        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver is called directly with for_debug set. The check finishes asynchronously,
        // so the notification is awaited with idleUntil.
        new CheckGameUpgradeReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("for_debug", true));
        com.netease.uu.TestUUApplication.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("有1款游戏可以更新", shadowOf(notification).getContentTitle().toString());
        // The notification's content intent carries the stored game's localId as upgrade_game_id.
        assertEquals(game.localId, shadowOf(notification.contentIntent).getSavedIntent()
                .getStringExtra("upgrade_game_id"));
        // BoostRecordCache's checking flag is back to false once the check has posted its
        // notification.
        assertTrue(!BoostRecordCache.getInstance().checking);
    }

    @Test
    public void qosBroadcastRenews() {
        // Read before the broadcast, so any time the receiver records must be at least this value.
        // A missing key reads as 0 and fails.
        long before = System.currentTimeMillis();
        new QoSKeepAliveReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        assertTrue(AppPrefs.getPreferences().getLong("qos_keep_alive_time", 0) >= before);
    }
}
