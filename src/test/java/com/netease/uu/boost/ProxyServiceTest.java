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
 * Job 13, the services and receivers of the boost: the local HTTP proxy bound by a client, and
 * the QoS keep-alive broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyServiceTest {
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
    public void qosBroadcastRenews() {
        long before = System.currentTimeMillis();
        new QoSKeepAliveReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        assertTrue(AppPrefs.getPreferences().getLong("qos_keep_alive_time", 0) >= before);
    }
}
