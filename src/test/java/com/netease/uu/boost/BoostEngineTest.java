/*
 * Exercises ProxyManage's static boost state directly, with no UI. Each test builds a BoostResult
 * from JSON through RouteUtils, adds it with addGameRoute, and then questions the engine as the
 * tunnel would: getProxyInfo for routing, checkProxy for traffic, and the tproxy callbacks for
 * multi-path. A game package with a known uid is installed and the game row inserted first, so
 * connections can be tied to the game. tearDown always stops the boost, because the engine's state
 * outlives each test.
 */
package com.netease.uu.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.system.OsConstants;

import com.google.gson.GsonBuilder;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.event.MainLinkRunningEvent;
import com.netease.uu.model.Acc;
import com.netease.uu.model.Account;
import com.netease.uu.model.Game;
import com.netease.uu.model.Route;
import com.netease.uu.model.response.AccResponse;
import com.netease.uu.utils.RouteUtils;
import com.netease.uu.vpn.ProxyInfoResult;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.vpn.ProxyModel;
import com.netease.uu.vpn.TProxyInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import boost.BoostResult;
import logging.StatLog;
import stub.server.StubServer;

/**
 * The boost engine: ProxyManage adds a game's route (its main link logs in at the
 * stand-in node), routes each connection of the game as the tunnel asks, totals the game's
 * traffic into the route report saved when the boost stops, and picks multi-path components by
 * GeoIP region.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostEngineTest {
    /**
     * Installed with uid GAME_UID in setUp; every getProxyInfo call passes this uid so the engine
     * attributes the connection to the game.
     */
    private static final String GAME_PACKAGE = "com.example.game";
    private static final int GAME_UID = 10123;

    private StubServer server;
    private Game game;
    private final List<MainLinkRunningEvent> mainLinks = new ArrayList<>();
    /**
     * Counts down once, so await returns on the first main-link event; the list still keeps every
     * event for inspection.
     */
    private final CountDownLatch mainLinkLatch = new CountDownLatch(1);

    @Subscribe
    public void onMainLink(MainLinkRunningEvent event) {
        mainLinks.add(event);
        mainLinkLatch.countDown();
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForTests();
        PackageInfo info = new PackageInfo();
        info.packageName = GAME_PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAME_PACKAGE;
        info.applicationInfo.uid = GAME_UID;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        game = new Game();
        game.gid = "g1";
        game.name = "Game One";
        game.packages = Collections.singletonList(GAME_PACKAGE);
        game.setVUserId(Game.LOCAL_USER_ID);
        AppDatabase.getInstance().gameDao().insertAll(Collections.singletonList(game));
        // Registered only after the game row exists; tearDown unregisters it so a later test's
        // events never reach this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Runs even when the test already stopped the boost, as boostRoutesTheGameAndStopsIt does,
        // so a second stop must be harmless.
        ProxyManage.stopAcceleration(game);
    }

    /**
     * A node whose id is built from the port (port 8000 gives node-8000) and which is pinged at
     * its own ip.
     */
    static Acc node(String ip, int port) {
        Acc acc = new Acc();
        acc.id = "node-" + port;
        acc.ip = ip;
        acc.port = port;
        acc.pingServer = ip;
        return acc;
    }

    static AccResponse response(Acc acc, String routeJson) {
        AccResponse response = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson("{\"route\":" + routeJson + ",\"route_domains\":[],\"hosts\":[],"
                + "\"ip_port_hijack\":[],\"tcpip_over_udp_port_range\":[]}", AccResponse.class);
        response.acc = new ArrayList<>(Collections.singletonList(acc));
        return response;
    }

    /** Boosts game through a node at the stand-in server, with no routes of its own. */
    public static void addRoute(StubServer server, Game game) {
        String[] address = server.url().replace("http://", "").split(":");
        Acc acc = node(address[0], Integer.parseInt(address[1]));
        // The account name unknown- plus gid matches account() for g1; the trailing 2 is later
        // reported back as accResId "2".
        ProxyManage.addGameRoute(new Account("unknown-" + game.gid, "none"), acc, RouteUtils.buildRoute(response(acc, "[]"), acc, game), 2);
    }

    private Account account() {
        // The account the stand-in server made for this device's boost of the game.
        return new Account("unknown-g1", "none");
    }

    @Test
    public void boostRoutesTheGameAndStopsIt() throws Exception {
        String[] address = server.url().replace("http://", "").split(":");
        Acc acc = node(address[0], Integer.parseInt(address[1]));
        BoostResult result = RouteUtils.buildRoute(response(acc,
                "[{\"ip\":\"1.2.3.0\",\"mask\":\"255.255.255.0\",\"is_vpn\":true},"
                        + "{\"ip\":\"1.2.3.128\",\"mask\":\"255.255.255.128\",\"is_vpn\":false}]"), acc, game);

        assertTrue(ProxyManage.addGameRoute(account(), acc, result, 2));
        assertTrue(ProxyManage.isBoosted(game.localId));
        // The main link logged in at the node; an account the node does not know is refused (4).
        assertTrue(mainLinkLatch.await(5, TimeUnit.SECONDS));
        // The event carries the node's answer; 4 is the refusal the test expects for this account.
        assertEquals(Integer.valueOf(4), mainLinks.get(0).errorCode);

        // The leading 1 is the same kind of value that checkProxy later repeats (7 in the traffic
        // test), linking the query to its packets.
        ProxyInfoResult routed = ProxyManage.getProxyInfo(1, OsConstants.IPPROTO_TCP, GAME_UID, "10.0.0.2", 40000, "1.2.3.4", 443);
        assertNotNull(routed);
        assertEquals(acc.ip, routed.proxyIp);
        assertEquals(acc.port, routed.proxyPort);
        assertEquals("2", routed.accResId);
        // Excluded part of the net, the LAN and the node itself stay direct.
        assertNull(ProxyManage.getProxyInfo(1, OsConstants.IPPROTO_TCP, GAME_UID, "10.0.0.2", 40001, "1.2.3.200", 443));
        // A private LAN address is never proxied, even without any route entry for it.
        assertNull(ProxyManage.getProxyInfo(1, OsConstants.IPPROTO_TCP, GAME_UID, "10.0.0.2", 40002, "192.168.0.1", 443));
        // Traffic to the node itself must go direct, or the tunnel would route its own link back
        // into itself.
        assertNull(ProxyManage.getProxyInfo(1, OsConstants.IPPROTO_TCP, GAME_UID, "10.0.0.2", 40003, acc.ip, acc.port));

        ProxyManage.stopAcceleration(game);
        assertFalse(ProxyManage.isBoosted(game.localId));
        // Stopping clears the game's entry from the proxy list, not just its boosted flag.
        assertTrue(ProxyManage.getBoostProxyListCopy().isEmpty());
    }

    @Test
    public void trafficOfTheGameGoesIntoTheRouteReport() throws Exception {
        Acc acc = node("203.0.113.9", 8000);
        BoostResult result = RouteUtils.buildRoute(response(acc, "[{\"ip\":\"8.8.4.0\",\"mask\":\"255.255.255.0\",\"is_vpn\":true}]"), acc, game);
        ProxyManage.addGameRoute(account(), acc, result, 2);
        // Started before any packet is reported, since the traffic report is collected while it
        // runs.
        ProxyManage.startDivider(0);

        // The tunnel asks about the connection (which ties it to the game's uid), then reports its
        // packets: two to the game server, one to the echo port, one into the VPN's own network.
        assertNotNull(ProxyManage.getProxyInfo(7, OsConstants.IPPROTO_TCP, GAME_UID, "10.0.0.2", 5555, "8.8.4.4", 443));
        // Report one: 100 bytes with the flag true; it is the only one that counts toward
        // upload_size.
        ProxyManage.checkProxy(acc.ip, acc.port, "10.0.0.2", 5555, "8.8.4.4", 443, 7, OsConstants.IPPROTO_TCP, 100, true);
        Thread.sleep(200);
        // Report two: 300 bytes with the flag false to the same endpoint, giving the total of 100
        // + 300 = 400.
        ProxyManage.checkProxy(acc.ip, acc.port, "10.0.0.2", 5555, "8.8.4.4", 443, 7, OsConstants.IPPROTO_TCP, 300, false);
        // Sent to port 7, which the report leaves out, so its 50 bytes do not raise the total to
        // 450.
        ProxyManage.checkProxy(acc.ip, acc.port, "10.0.0.2", 5556, "8.8.4.4", 7, 7, OsConstants.IPPROTO_TCP, 50, true);
        // Sent into the VPN's own network, which is also left out, so the expected total stays 400
        // and not 500.
        ProxyManage.checkProxy(acc.ip, acc.port, "10.0.0.2", 5557, "26.26.26.26", 53, 7, OsConstants.IPPROTO_UDP, 50, true);
        // Gives the reports time to be processed before the stop writes the route report.
        Thread.sleep(500);

        ProxyManage.stopAcceleration(game);
        String report = null;
        // Keeps the last GAME_ROUTE line, so the check uses the report written by this stop.
        for (String line : StatLog.Holder.INSTANCE.lines()) {
            if (line.contains("GAME_ROUTE")) report = line;
        }
        assertNotNull(report);
        assertTrue(report.contains("8.8.4.4:443"));
        assertTrue(report.contains("\"total_size\":400"));
        assertTrue(report.contains("\"upload_size\":100"));
        // A ":7\"" string would appear only if the port-7 endpoint had been recorded as a target.
        assertFalse(report.contains(":7\""));
        assertFalse(report.contains("26.26.26.26"));
    }

    @Test
    public void multiPathPicksTheFastestComponentForTheRegion() throws Exception {
        ProxyManage.loadIPDB(ProxyManage.GLOBAL_COUNTRY, GeoDb.country("5.6.7.0", 24, "JP"));
        assertTrue(ProxyManage.isIPDataLoaded(ProxyManage.GLOBAL_COUNTRY));

        Acc acc = node("203.0.113.9", 8000);
        BoostResult result = RouteUtils.buildRoute(response(acc, "[{\"ip\":\"5.6.7.0\",\"mask\":\"255.255.255.0\",\"is_vpn\":true}]"), acc, game);
        result.multiPath = true;
        // Multi-path applies only to UDP destination ports from 1000 to 2000.
        result.udpMultiPathPortRanges = Collections.singletonList(Arrays.asList(1000, 2000));
        TProxyInfo near = new TProxyInfo("198.51.100.1", 9001, true);
        TProxyInfo far = new TProxyInfo("198.51.100.2", 9002, true);
        result.tproxies = Arrays.asList(near, far);
        ProxyManage.addGameRoute(account(), acc, result, 2);
        // Both components are reported up (status 1) before their RTTs arrive.
        ProxyManage.onTproxyStatusChange(near.ip, near.port, 1);
        ProxyManage.onTproxyStatusChange(far.ip, far.port, 1);
        // RTTs for JP: near 30, far 80, and the main node 100, which is reported with port 0; an
        // unknown component is rejected with -1.
        assertEquals(0, ProxyManage.onTproxyISO2RTTStrRecv(near.ip, near.port, "{\"user_rtt\":10,\"rtt\":{\"JP\":30}}"));
        assertEquals(0, ProxyManage.onTproxyISO2RTTStrRecv(far.ip, far.port, "{\"user_rtt\":10,\"rtt\":{\"JP\":80}}"));
        assertEquals(0, ProxyManage.onTproxyISO2RTTStrRecv(acc.ip, 0, "{\"user_rtt\":10,\"rtt\":{\"JP\":100}}"));
        assertEquals(-1, ProxyManage.onTproxyISO2RTTStrRecv("198.51.100.3", 1, "{}"));

        assertNotNull(ProxyManage.getProxyInfo(1, OsConstants.IPPROTO_UDP, GAME_UID, "10.0.0.2", 6000, "5.6.7.8", 1500));
        // near wins because its 30 is the lowest JP RTT among the components.
        assertEquals(near, ProxyManage.getTProxyInfo(OsConstants.IPPROTO_UDP, "5.6.7.8", 1500));
        // Outside the multi-path ports, or an address of no known region: the main proxy.
        assertNull(ProxyManage.getTProxyInfo(OsConstants.IPPROTO_UDP, "5.6.7.8", 3000));
        assertNull(ProxyManage.getTProxyInfo(OsConstants.IPPROTO_UDP, "9.9.9.9", 1500));

        ProxyModel model = ProxyManage.getProxyModel(game.localId);
        // The model's table keeps the main node's own JP figure of 100, taken from the report with
        // port 0.
        assertEquals(100, model.rttTable.getRtt("JP"));
    }
}
