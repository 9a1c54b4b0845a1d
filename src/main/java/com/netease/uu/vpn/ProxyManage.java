/*
 * Decides, for each connection the native VPN layer reports, whether it goes direct or through an
 * accelerator server, and keeps the shared boost state that backs those decisions. The state lives
 * in static fields: sBoostProxyList holds one ProxyModel per Acc, and each model carries the
 * BoostResult rule sets (routes, route domains, hosts, hijacks, tproxies) of the games using that
 * server. addGameRoute adds rules and starts the server's main link. stopAcceleration removes them
 * through removeGameRoute, and calls closeDivider once no game stays boosted. Native callbacks
 * read the list: getProxyInfo, getTProxyInfo, getIPPortHijack, getSNIIP and dnsResolved.
 * checkProxy feeds packetQueue, which RouteCollectionThread drains into per-destination traffic
 * statistics that are saved when a game's routes are removed.
 */
package com.netease.uu.vpn;

import android.content.Context;
import android.net.Network;
import android.os.Build;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.system.OsConstants;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.android.gms.internal.mlkit_vision_common.m8_2;
import com.google.gson.JsonArray;
import com.maxmind.db.CHMCache;
import com.maxmind.geoip2.DatabaseReader;
import com.maxmind.geoip2.exception.AddressNotFoundException;
import com.maxmind.geoip2.exception.GeoIp2Exception;
import com.maxmind.geoip2.model.CityResponse;
import com.maxmind.geoip2.model.CountryResponse;
import com.maxmind.geoip2.record.Subdivision;
import com.netease.uu.R;
import com.netease.uu.activity.DebugActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Acc;
import com.netease.uu.model.Account;
import com.netease.uu.model.AppInfo;
import com.netease.uu.model.DomainIPMap;
import com.netease.uu.model.Game;
import com.netease.uu.model.Host;
import com.netease.uu.model.IPPortHijack;
import com.netease.uu.model.OperatorIp;
import com.netease.uu.model.Route;
import com.netease.uu.model.RouteDomain;
import com.netease.uu.model.SNIServer;
import com.netease.uu.model.error.ErrorCodeManager;
import com.netease.uu.model.log.BaseLog;
import com.netease.uu.model.log.GameRouteLog;
import com.netease.uu.model.log.OthersLogKtKt;
import com.netease.uu.model.log.boost.TProxyLogKt;
import com.netease.uu.model.log.doubleAssurance.DoubleAssuranceTunnelSwitchLog;
import com.netease.uu.model.log.doubleAssurance.TcpipDoubleAssuranceTunnelSwitchLog;
import com.netease.uu.virtual.VirtualApiUtilsKt;
import com.netease.uu.vpn2.JniKt;
import com.netease.uu.widget.UUToast;
import com.netease.uu.xysdk.XySdk;

import com.netease.uu.data.GameManager;

import archive.SevenZipArchive;

import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.AppPrefs;
import ei.CoreManager;
import com.netease.uu.vpn.IpRangeUtils;
import common.MainHandler;
import com.netease.uu.vpn.MemFeedbackProfiler;
import common.MemFeedbackTask;
import common.NetworkBinder;
import com.netease.ps.framework.utils.PermissionUtils;
import utils.RegionUtils;
import common.RouteCleaner;

import io.sentry.Sentry;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.netease.uu.utils.DebugLog;

import logging.AppLog;
import logging.DividerLog;
import logging.StatLog;

import com.netease.uu.utils.ErrorReporter;

import boost.BoostResult;
import com.netease.uu.vpn.DomainRecord;
import com.netease.uu.vpn.IpPacket;
import com.netease.uu.vpn.MainLinkState;
import com.netease.uu.vpn.NativeListener;
import com.netease.uu.vpn.ProxyModel;
import com.netease.uu.vpn.TProxyInfo;
import com.netease.uu.vpn.UidCacheEntry;
import com.netease.uu.vpn.UidCacheEntryHelper;

import com.netease.uu.vpn.ProxyInfoResult;

import event.AccBoostEvent;
import event.BoostedStateChangedEvent;
import event.DividerStateEvent;
import com.netease.uu.event.ProxyRunningEvent;
import event.StopAccelerationEvent;

import bus.EventCenter;

import config.ServerConfig;
import config.VpnConfig;

import pg.BoostRecordCache;

import gamestate.GameStateReporter;

import kotlin.Pair;

import com.netease.ps.framework.utils.VersionUtils;

import feature.FeatureConfig;

import notification.NotificationHelper;

import we.GsonHelper;

/**
 * Every member is static, so the class is process-wide shared state. Most readers iterate a
 * snapshot from getBoostProxyListCopy rather than sBoostProxyList itself, so a game added or
 * removed meanwhile does not disturb a loop already running.
 */
public class ProxyManage {
    /** The device's account (from the boot's device login), the proxy's user name. */
    public static String sProxyUserName;

    /**
     * Set by stopAcceleration(Game) before any route is removed. sendCloseFailedLog reads it and
     * sets it back to null, so a close-failure log names the games that were boosted when the stop
     * began.
     */
    public static List<String> gidsForLog;

    /**
     * Plain, unsynchronized list. addGameRoute keeps one ProxyModel per distinct Acc by appending
     * to an existing model when the Acc is equal.
     */
    private static List<ProxyModel> sBoostProxyList = new ArrayList();
    /**
     * IP-to-RTT values stored by addIP2FrontRTT and returned by getFrontRTTByIP, which gives null
     * for an IP never stored.
     */
    private static Map<String, Integer> sIP2FrontRTT = new HashMap();
    /**
     * Keys of sproxy/tproxy/destination combinations whose statistics getTProxyInfo has already
     * logged. removeGameRoute clears it, so the same combinations can be logged again after a
     * route change.
     */
    private static Set<String> sTProxyDelayLogKeySet = new HashSet();
    public static NativeListener sListener;
    /**
     * Exact-match domain list, replaced as a whole by setDomainBlackList. A blacklisted domain
     * gets a direct host route in dnsResolved, and gets no DNS server from
     * getDnsServerBaseOnDomain.
     */
    private static List<String> sDomainBlackList = new ArrayList();
    /**
     * One entry per destination "ip:port" and packet type, accumulated by RouteCollectionThread
     * and drained per game in removeGameRoute. The synchronized wrapper only locks single calls,
     * so the collector's iteration catches concurrent-modification errors itself.
     */
    private static List<GameRouteLog.Route> sRouteCollections =
            Collections.synchronizedList(new ArrayList<GameRouteLog.Route>());
    /**
     * Maps an app uid to the localId of the game it belongs to. updateUidMapAndBackgroundApps
     * rebuilds it, and the uid cache and route collector read it.
     */
    private static SparseArray<String> sUidGidMaps = new SparseArray();
    /**
     * Unbounded queue between checkProxy (producer) and RouteCollectionThread (consumer). While an
     * entry waits, getIPPacket lets later packets of the same flow add to its dataLen instead of
     * queuing again.
     */
    private static LinkedBlockingQueue<IpPacket> packetQueue = new LinkedBlockingQueue();
    /**
     * Together with lastHitBoostRules, set by every returnProxyInfo call. getTProxyInfo therefore
     * works on whichever model and rule set matched most recently, and neither is reset by
     * closeDivider.
     */
    private static ProxyModel lastHitBoostProxy;
    private static BoostResult lastHitBoostRules;
    private static RouteCollectionThread routeCollectionThread;
    /**
     * Records of which IP was reached for which domain, and how. Every add checks contains first
     * under synchronized(sDomains), because the list's own lock does not cover a check followed by
     * an add.
     */
    public static final List<DomainRecord> sDomains =
            Collections.synchronizedList(new ArrayList<DomainRecord>());

    /**
     * The argument is 5 * 60 * 1000 = 300000 ms, the period at which startDivider schedules
     * MemFeedbackTask.
     */
    private static final MemFeedbackProfiler memFeedbackProfiler =
            new MemFeedbackProfiler(5 * 60 * 1000);
    /**
     * Destination IPs that have matched a proxy rule at least once. returnProxyInfo only appends
     * to it, and only when the IP is absent.
     */
    private static List<String> sProxyIPs = Collections.synchronizedList(new ArrayList<>());

    /**
     * elapsedRealtime of the most recent proxied match, or 0 while no proxied traffic has been
     * seen. checkProxyRunning turns its transitions into ProxyRunningEvents.
     */
    private static long sPreProxyTime = 0;

    /**
     * Keys 0 to 4 hold clearAll, upAddressSwitch, downAddressSwitch, upPortSwitch and
     * downPortSwitch, as stored by doubleAssuranceSwitch. SparseIntArray.get returns 0 for a key
     * never set.
     */
    private static SparseIntArray udpDoubleAssuranceSwitch = new SparseIntArray();
    private static SparseIntArray tcpipDoubleAssuranceSwitch = new SparseIntArray();

    /**
     * Maps a connection's address, port, vpnId and protocol tuple to the uid that opened it.
     * Changes to its entries list are made while holding the helper object's monitor.
     */
    private static UidCacheEntryHelper sUidCacheEntryHelper = new UidCacheEntryHelper();
    /**
     * Non-null only while some boosted result has backgroundBoost, because
     * updateUidMapAndBackgroundApps fills it only in that case.
     */
    private static AppInfo sVendingAppInfo = null;

    /**
     * Number of getProxyInfo calls that took longer than 15 ms. closeDivider logs it and resets
     * it.
     */
    private static long sCallGetProxyInfoTimeoutCnt = 0;

    /**
     * Type keys accepted by loadIPDB and isIPDataLoaded. Any type other than GLOBAL_COUNTRY loads
     * into cnSubDBReader.
     */
    public static String GLOBAL_COUNTRY = "Global-Country";
    public static String CN_PROVINCE = "CN-Province";
    /**
     * Both readers stay null until loadIPDB builds them. Until then getISOCode and getSubName
     * return null, which makes getTProxyInfo give up.
     */
    private static DatabaseReader ipdbReader;
    private static DatabaseReader cnSubDBReader;
    /**
     * Set by addBoostProxy. Nothing in this class sets it back to false.
     */
    public static boolean HAVE_BOOSTED = false;
    /** The tunnel is the second-generation divider (com.netease.uu.vpn2). */
    public static boolean sUseDivider2 = true;

    /**
     * Latched true by shouldBlockApplication the first time the vending app is found in the
     * foreground. Every later vending-app packet is then blocked until closeDivider resets it, and
     * checkProxy returns it to the native caller.
     */
    private static boolean sVendingHaveTurnForeground = false;

    /**
     * Counts the call as slow when more than 15 ms of elapsedRealtime have passed. For example,
     * startTime 1000 and now 1020 give 20 ms, so the counter goes up by one. getProxyInfo calls
     * this on each of its return paths.
     */
    private static void calcGetProxyInfoCallTimeoutCnt(long startTime) {
        long time = SystemClock.elapsedRealtime() - startTime;
        if (time > 15) {
            sCallGetProxyInfoTimeoutCnt++;
        }
        List<Host> hosts = DebugActivity.debugHosts;
    }

    /**
     * Divides boostedTrafficBytes * 8 by the whole seconds since the collector's first packet. For
     * example, 250000 bytes over 10 s gives 200000. Integer.MAX_VALUE comes back when no packet
     * has been seen (firstPacketTime is -1) or when less than one second has passed, because
     * toSeconds then truncates to 0.
     */
    public static long calculateCurrentNetworkThroughputKbps() {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(
                SystemClock.elapsedRealtime() - RouteCollectionThread.firstPacketTime);
        if (seconds > 0 && RouteCollectionThread.firstPacketTime > 0) {
            return RouteCollectionThread.boostedTrafficBytes * 8 / seconds;
        }
        return Integer.MAX_VALUE;
    }

    public static void addBoostProxy(ProxyModel proxyModel) {
        HAVE_BOOSTED = true;
        sBoostProxyList.add(proxyModel);
    }

    /**
     * Returns false only when the forced START_VPNSERVICE_FAILED switch is on, and then nothing is
     * changed. Otherwise it attaches the result either to the existing model for the same Acc or
     * to a new model with a newly started main link, and returns true even when the main link
     * could not start.
     */
    public static boolean addGameRoute(Account account,Acc acc,BoostResult boostResult, int accResId) {
        AppLog.Holder.INSTANCE.info("BOOST", "开始添加路由");
        if (ErrorCodeManager.START_VPNSERVICE_FAILED.getForceEnabled()) {
            return false;
        }
        // check if exist
        ProxyModel sameIPProxy = null;
        // Matching uses Acc.equals, so games on the same server share one ProxyModel and one main
        // link.
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            if(proxyModel.acc.equals(acc))
            {
                sameIPProxy = proxyModel;
                break;
            }
        }
        if (sameIPProxy != null) {
            // Stamps the result with elapsedRealtime, which getAccelerateTime later converts to
            // wall-clock time. The shared model's main link is already running, so this branch
            // returns without starting anything.
            boostResult.boostTime = SystemClock.elapsedRealtime();
            sameIPProxy.boostResults.add(boostResult);
            updateGameBoostedState(boostResult.localId, true);
            updateUidMapAndBackgroundApps();
            EventCenter.getDefault().post(new AccBoostEvent(acc, true, false));
            return true;
        }

        ProxyModel proxyModel = new ProxyModel(account, acc, boostResult,accResId);
        // A result whose boostTime is -1 is not added to sBoostProxyList, and its game's boosted
        // state is left unchanged.
        if(boostResult.boostTime != -1) {
            addBoostProxy(proxyModel);
            updateGameBoostedState(boostResult.localId, true);
        }
        // Called after the list change so the uid-to-game map and the vending-app info include the
        // new game.
        updateUidMapAndBackgroundApps();
        MainLinkState mainLink = proxyModel.mainLink;
        AppLog.Holder.INSTANCE.info("BOOST", "启动 mainlink");
        // Missing start parameters only log an error and show a toast asking for an app restart.
        // The method still returns true.
        if (mainLink.params == null) {
            AppLog.Holder.INSTANCE.error("BOOST", "Mainlink 启动参数异常");
            UUToast.display("启动异常，请重启app");
        } else if (!mainLink.started) {
            mainLink.started = true;
            mainLink.handlerThread = new HandlerThread("mainlink");
            mainLink.handlerThread.start();
            mainLink.worker = mainLink.new Worker();
            mainLink.worker.start();
        }
        return true;
    }

    public static void addIP2FrontRTT(String ip, Integer rtt) {
        sIP2FrontRTT.put(ip, rtt);
    }

    public static void addP2PRoute(String logChar, String ip) {
        Route route = new Route(ip, "255.255.255.255", true);
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                if (boostResult.getRoutes().contains(route)) continue;
                for (Route boostRoute : boostResult.routes) {
                    if (boostRoute.shouldNotRoute(logChar)) {
                        return;
                    }
                    if (!boostRoute.shouldRoute(logChar))
                        continue;
                    boostResult.addRoute(route);
                    DebugLog.log("addP2PRoute: " + ip);
                    return;
                }
            }
        }
    }

    /**
     * Returns the cached entry for the tuple when one exists. Otherwise, for uid > 0, it stores
     * and returns a new entry tagged with the uid's game localId, which may be null. It returns
     * null when nothing is cached and uid is 0 or negative.
     */
    private static UidCacheEntry addUidCacheEntryIfNeeded(String srcIp, int srcPort, String dstIp, int dstPort,
                                                          int vpnId, int proto, int uid) {
        var entry = sUidCacheEntryHelper.find(srcIp, srcPort, dstIp, dstPort, vpnId, proto);
        if (entry == null && uid > 0) {
            var localId = sUidGidMaps.get(uid);
            // The first find runs without the lock, so another thread may have stored the same
            // tuple meanwhile. Removing every matching entry under the lock before adding keeps
            // one entry per tuple.
            synchronized (sUidCacheEntryHelper) {
                var iterator = sUidCacheEntryHelper.entries.iterator();
                while (iterator.hasNext()) {
                    var tmp = iterator.next();
                    if (tmp.matches(srcIp, srcPort, dstIp, dstPort, vpnId, proto)) {
                        iterator.remove();
                    }
                }
                entry = new UidCacheEntry(srcIp, srcPort, dstIp, dstPort, vpnId, proto, uid, localId);
                sUidCacheEntryHelper.entries.add(entry);
            }
        }
        return entry;
    }


    /**
     * Binds socket descriptor fd to one of three Networks held by NetworkBinder, chosen by
     * networkType 1, 2 or 3. It needs API 23 or later. It returns false for any other type, for a
     * null Network, before API 23, or when an exception occurs. A SocketException is only printed,
     * while other exceptions are also sent to ErrorReporter.
     */
    public static boolean bindNetwork(int networkType, int fd) {
        if (VersionUtils.isAtLeastM()) {
                try {
                    // FileDescriptor.setInt$ is hidden, so it is reached by reflection
                    if (networkType == 1) {
                        Network network = (Network) NetworkBinder.network1;
                        if (network != null) {
                            Method declaredMethod = FileDescriptor.class.getDeclaredMethod("setInt$", Integer.TYPE);
                            declaredMethod.invoke(NetworkBinder.fileDescriptor, Integer.valueOf(fd));
                            network.bindSocket(NetworkBinder.fileDescriptor);
                            return true;
                        }
                        return false;
                    } else if (networkType == 2) {
                        Network network2 = (Network) NetworkBinder.network2;
                        if (network2 != null) {
                            Method declaredMethod2 = FileDescriptor.class.getDeclaredMethod("setInt$", Integer.TYPE);
                            declaredMethod2.invoke(NetworkBinder.fileDescriptor, Integer.valueOf(fd));
                            network2.bindSocket(NetworkBinder.fileDescriptor);
                            return true;
                        }
                        return false;
                    } else if (networkType == 3) {
                        Network network3 = (Network) NetworkBinder.network3;
                        if (network3 != null) {
                            Method declaredMethod3 = FileDescriptor.class.getDeclaredMethod("setInt$", Integer.TYPE);
                            declaredMethod3.invoke(NetworkBinder.fileDescriptor, Integer.valueOf(fd));
                            network3.bindSocket(NetworkBinder.fileDescriptor);
                            return true;
                        }
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!(e instanceof SocketException)) {
                        ErrorReporter.report(e);
                    }
                }
        }
        return false;
    }

    /**
     * Rejects UDP packets from the XySdk UDP port when that feature is on; when it is off, the
     * port compared is 0. It also rejects SNI servers of hosts that don't use the acceleration
     * tunnel. Anything left is allowed when it is an SNI or route-domain DNS server, or when it is
     * not a LAN address.
     */
    private static boolean accAllowed(int proto, int srcPort, String ip) {
        if (proto == OsConstants.IPPROTO_UDP && srcPort == (
                FeatureConfig.getInstance().xySdkEnabled ? XySdk.INSTANCE.getUdpPort() : 0)) {
            return false;
        }
        if (isUpdateDomainSniServer(ip)) {
            return false;
        }
        return checkIsSniOrDnsServer(ip) || !IpRangeUtils.isLanIp(ip);
    }

    private static boolean checkIsSniOrDnsServer(String ip) {
        return isSniIp(ip) || isRouteDomainDnsServer(ip);
    }

    /**
     * Called once per observed packet. It either starts a queue entry or adds dataLen to a
     * still-queued entry of the same flow and direction, so several packets can reach the
     * collector as one entry. The return value tells the native caller whether the vending-app
     * foreground latch is set.
     */
    public static boolean checkProxy(String vpnClientAddr, int vpnClientPort, String vpnServiceAddr, int vpnServicePort, String gameServerAddr, int gameServerPort,
                                     int uid, int proto, int dataLen, boolean direction) {
        try {
            IpPacket ipPacket = getIPPacket(vpnClientAddr, vpnClientPort, gameServerAddr, gameServerPort, vpnServiceAddr, vpnServicePort, uid, proto, direction);
            if (ipPacket == null) {
                // The IpPacket constructor takes the client, game-server and VPN-service addresses
                // in that order, and getIPPacket compares fields in the matching order.
                packetQueue.put(new IpPacket(vpnClientAddr, vpnClientPort, gameServerAddr, gameServerPort,
                        vpnServiceAddr, vpnServicePort, uid, proto, dataLen, direction));
            } else {
                ipPacket.dataLen += dataLen;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }
        return sVendingHaveTurnForeground;
    }

    /**
     * Synchronized on the class so the running and stopped transitions are not interleaved. A true
     * call posts the running event only when sPreProxyTime was 0. A false call posts the stopped
     * event only after more than 60000 ms without a proxied match. For example, a last match at
     * 100000 and a false call at 170000 gives 70000 > 60000, so the time is reset to 0 and the
     * event is posted.
     */
    public static synchronized void checkProxyRunning(Acc acc, boolean z) {
        if (z) {
            if (sPreProxyTime == 0) {
                EventCenter.getDefault().post(new ProxyRunningEvent(acc, true));
            }
            sPreProxyTime = SystemClock.elapsedRealtime();
        } else if (SystemClock.elapsedRealtime() - sPreProxyTime > 1000 * 60 && sPreProxyTime != 0) {
            sPreProxyTime = 0;
            EventCenter.getDefault().post(new ProxyRunningEvent(acc, false));
        }
    }

    /**
     * Stops the statistics thread and the memory profiler, stops every main link and clears all
     * rules, then resets the boosted flags of all stored games and the uid cache. Only after that
     * does it ask the native layer to stop, so rule lookups made during shutdown find no proxy.
     */
    public static void closeDivider() {
        AppLog.Holder.INSTANCE.info("BOOST", "关闭divider");
        if (sCallGetProxyInfoTimeoutCnt > 0) {
            AppLog.Holder.INSTANCE.warn("BOOST", "call getProxyInfo timeout count:" + sCallGetProxyInfoTimeoutCnt);
        }
        sCallGetProxyInfoTimeoutCnt = 0;
        if (routeCollectionThread != null) {
            routeCollectionThread.shutdown();
            routeCollectionThread = null;
        }

        ScheduledThreadPoolExecutor executor = memFeedbackProfiler.executor;
        if (executor != null) {
            executor.shutdown();
            memFeedbackProfiler.executor = null;
        }
        // Main links are stopped through a snapshot, and each model's result list is cleared
        // before the shared list itself is emptied.
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            proxyModel.mainLink.stop();
            proxyModel.boostResults.clear();
        }
        sBoostProxyList.clear();
        sPreProxyTime = 0;
        for (Game game : AppDatabase.getInstance().gameDao().getAllGames()) {
            updateGameBoostedState(game.localId, false);
        }
        synchronized (sUidCacheEntryHelper) {
            sUidCacheEntryHelper.entries.clear();
        }
        sVendingHaveTurnForeground = false;
        sGooglePlayActive = false;

        // The failure log is scheduled 2000 ms ahead, before stopVPN. terminate removes this
        // callback once the native side reports it has closed, so the log is saved only when that
        // report does not come within two seconds.
        MainHandler.postDelayed(logDividerCloseFailed, 2000);
        JniKt.stopVPN();
        DividerLog dividerLog = DividerLog.Holder.INSTANCE;
        // The log-capture process is destroyed only when divider logging is enabled and a log file
        // is set. The log handler thread is quit whenever it exists.
        if (dividerLog.enabled && dividerLog.logFile != null) {
            Process process = dividerLog.process;
            if (process != null) {
                process.destroy();
                dividerLog.process = null;
                dividerLog.logFile = null;
            }
        }
        HandlerThread handlerThread = dividerLog.handlerThread;
        if (handlerThread != null) {
            handlerThread.quit();
            dividerLog.handlerThread = null;
        }
        GameManager.instance.onDividerClosed();
    }

    // reports the divider close failure if terminate() does not cancel it in time
    public static Runnable logDividerCloseFailed = () -> sendCloseFailedLog();

    /**
     * This and the contain* methods below scan every result of every boosted model and return true
     * at the first result with the named flag set, and false when nothing is boosted.
     */
    public static boolean containBoostedBGBoostGames() {
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                if (boostResult.backgroundBoost) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A force-direct rule is a route domain that accelerates neither DNS nor traffic. The first
     * such rule matching host gives true, and a null host gives false.
     */
    public static boolean containForceDirectRouteDomainRules(String host) {
        if (host == null) {
            return false;
        }
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                for (RouteDomain routeDomain : boostResult.routeDomains) {
                    if (routeDomain.accDNS || routeDomain.accTraffic) continue;
                    if (routeDomain.match(host)) return true;
                }
            }
        }
        return false;
    }

    public static boolean containMultiPathBoostGames() {
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                if (boostResult.multiPath) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean containPseudoBoostGames() {
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                if (boostResult.pseudoBoost) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean containSingleBoostGames() {
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                if (boostResult.singleBoost) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean containWhiteListBoostGames() {
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                if (boostResult.whiteListBoost) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks the service's divider as running and calls onDividerStart after a 300 ms pause.
     * Nothing happens when no listener is set. sListener must be a UUVpnService.DividerListener,
     * otherwise the cast throws ClassCastException. An interrupted sleep is reported, and the
     * method then carries on.
     */
    public static void dividerRunning() {
        DebugLog.log("dividerRunning call");
        if (sListener != null) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
                ErrorReporter.report(e);
            }
            DebugLog.log("dividerRunning call onDividerStart");
            UUVpnService service = ((UUVpnService.DividerListener) sListener).service;
            service.dividerRunning = true;
            EventCenter.getDefault().post(new DividerStateEvent(true));
            service.onDividerStart();
        }
    }

    /**
     * Turns a DNS answer into a host route with this precedence: a blacklisted domain gets a
     * direct route; an enabled route domain without accTraffic gets a direct route; an accTraffic
     * route domain gets a VPN route. The first match adds its route to that one result, records
     * the domain and returns. IPv6 answers skip both route-domain passes, and a domain matching
     * nothing is still recorded in sDomains.
     */
    public static void dnsResolved(String domain, String ip) {
        InetAddress resolvedAddress;
        try {
            // If the IP string can't be turned into an address, the failure is logged and nothing
            // is recorded, not even a DomainRecord.
            resolvedAddress = AppContext.convertAddress(InetAddress.getByName(ip));
        } catch (Exception e) {
            DebugLog.log("convert address failed: " + ip);
            e.printStackTrace();
            return;
        }
        // One Route object is reused, with isVpn set just before each add. Each branch returns
        // right after adding, so the object is never added twice with different flags.
        Route route = new Route(resolvedAddress.getHostAddress(), "255.255.255.255", false);

        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                // The blacklist is checked inside the per-result loop, so a blacklisted domain's
                // route goes to the first result reached.
                for (String host : sDomainBlackList) {
                    if (!host.equals(domain)) continue;
                    route.isVpn = false;
                    // The contains check stops a result from holding the same host route twice
                    // when the same name resolves again.
                    if (!boostResult.getRoutes().contains(route)) {
                        DebugLog.log(domain + " dynamically add route: " + route);
                        boostResult.addRoute(route);
                    } else {
                        DebugLog.log(domain + " skip dynamically add due to existed " + route);
                    }
                    synchronized (sDomains) {
                        DomainRecord dr = new DomainRecord(ip, domain, false, true, false);
                        if (!sDomains.contains(dr))
                            sDomains.add(dr);
                    }
                    return;
                }

                // Direct route-domain rules are only honoured when the result enables route
                // domains. The accTraffic pass below runs whether or not that is set.
                if (boostResult.routeDomainEnabled) {
                    for (RouteDomain routeDomain : boostResult.routeDomains) {
                        if (resolvedAddress instanceof Inet6Address) break;
                        if (routeDomain.accTraffic) continue;
                        if (!routeDomain.match(domain)) continue;
                        route.isVpn = false;
                        if (!boostResult.getRoutes().contains(route)) {
                            DebugLog.log(domain + " dynamically add route: " + route);
                            boostResult.addRoute(route);
                        } else {
                            DebugLog.log(domain + " skip dynamically add due to existed " + route);
                        }
                        synchronized (sDomains) {
                            DomainRecord dr = new DomainRecord(ip, domain, false, false, false);
                            if (!sDomains.contains(dr))
                                sDomains.add(dr);
                        }
                        return;
                    }
                }

                for (RouteDomain routeDomain : boostResult.routeDomains) {
                    if (resolvedAddress instanceof Inet6Address) break;
                    if (!routeDomain.accTraffic) continue;
                    if (!routeDomain.match(domain)) continue;
                    route.isVpn = true;
                    if (!boostResult.getRoutes().contains(route)) {
                        DebugLog.log(domain + " dynamically add route: " + route);
                        boostResult.addRoute(route);
                    } else {
                        DebugLog.log(domain + " skip dynamically add due to existed " + route);
                    }
                    synchronized (sDomains) {
                        DomainRecord dr = new DomainRecord(ip, domain, false, false, true);
                        if (!sDomains.contains(dr))
                            sDomains.add(dr);
                    }
                    return;
                }
            }
        }
        synchronized (sDomains) {
            DomainRecord dr = new DomainRecord(ip, domain, false, false, false);
            if (!sDomains.contains(dr))
                sDomains.add(dr);
        }
    }

    /**
     * Stores the latest five switch counters for UDP, or for IPPROTO_IP (used for TCP/IP over
     * UDP), overwriting earlier values. Any other protocol is ignored.
     * logDoubleAssuranceSwitchTimesBeforeRemoveGameRoute reads the counters and clears them.
     */
    public static void doubleAssuranceSwitch(int packetipProtocol, int clearAll, int upAddressSwitch, int downAddressSwitch, int upPortSwitch, int downPortSwitch) {
        if (packetipProtocol == OsConstants.IPPROTO_UDP) {
            udpDoubleAssuranceSwitch.put(0, clearAll);
            udpDoubleAssuranceSwitch.put(1, upAddressSwitch);
            udpDoubleAssuranceSwitch.put(2, downAddressSwitch);
            udpDoubleAssuranceSwitch.put(3, upPortSwitch);
            udpDoubleAssuranceSwitch.put(4, downPortSwitch);
        } else if (packetipProtocol == OsConstants.IPPROTO_IP) {
            tcpipDoubleAssuranceSwitch.put(0, clearAll);
            tcpipDoubleAssuranceSwitch.put(1, upAddressSwitch);
            tcpipDoubleAssuranceSwitch.put(2, downAddressSwitch);
            tcpipDoubleAssuranceSwitch.put(3, upPortSwitch);
            tcpipDoubleAssuranceSwitch.put(4, downPortSwitch);
        }
    }

    /**
     * Locks the class monitor, which it shares with getAllLocalIds, getRouteModel and
     * removeGameRoute. RouteCollectionThread calls this for every collected packet to skip traffic
     * to the proxy servers themselves.
     */
    public static List<String> getAccIPList() {
        synchronized (ProxyManage.class) {
            List<String> ips = new ArrayList();
            for (ProxyModel proxyModel : getBoostProxyListCopy()) {
                ips.add(proxyModel.mainLink.acc.ip);
            }
            return ips;
        }
    }

    /**
     * Returns the gids of the games on the server whose main-link IP equals proxyIP, each gid
     * listed once in order of first appearance.
     */
    public static List<String> getAcceleratedLocalIdsBaseOnAccIP(String proxyIP) {
        List<String> localIds = new ArrayList();
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            if (!proxyModel.mainLink.acc.ip.equals(proxyIP)) {
                continue;
            }
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                String gid = Game.toGid(boostResult.localId);
                if (localIds.contains(gid)) {
                    continue;
                }
                localIds.add(gid);
            }
        }
        return localIds;
    }

    /**
     * Maps the deduplicated local ids to gids under the class lock. Game.toGid can map two local
     * ids to the same gid, and the result is not deduplicated again after that mapping.
     */
    public static List<String> getAllGids() {
        synchronized (ProxyManage.class) {
            List<String> localIds = getAllLocalIds();
            List<String> gids = new ArrayList();
            for (String localId : localIds) {
                gids.add(Game.toGid(localId));
            }
            return gids;
        }
    }

    /**
     * Lists each boosted localId once, in the order the models and results are reached.
     */
    public static List<String> getAllLocalIds() {
        synchronized (ProxyManage.class) {
            List<String> ids = new ArrayList();
            for (ProxyModel proxyModel : getBoostProxyListCopy()) {
                for (BoostResult boostResult : proxyModel.getBoostResults()) {
                    if (ids.contains(boostResult.localId)) {
                        continue;
                    }
                    ids.add(boostResult.localId);
                }
            }
            return ids;
        }
    }

    /**
     * Shallow copy: the ProxyModel objects and their result lists are still shared with the live
     * state.
     */
    public static List<ProxyModel> getBoostProxyListCopy() {
        return new ArrayList(sBoostProxyList);
    }

    /**
     * The wall-clock time at which the device's copy of the game (gid) began boosting; -1 when it
     * isn't boosting.
     */
    public static long getAccelerateTime(String gid) {
        // Example: boostTime 50000 and current elapsedRealtime 80000 mean boosting began 30000 ms
        // ago, so the result is the current wall time minus 30000.
        long boostTime = getBoostTime(Game.toLocalId(gid, Game.LOCAL_USER_ID));
        return boostTime == -1 ? -1 : System.currentTimeMillis() - (SystemClock.elapsedRealtime() - boostTime);
    }

    /**
     * Returns -1 when no boosted result has this localId. It also returns -1 for a result whose
     * own boostTime is -1.
     */
    public static long getBoostTime(String localId) {
        BoostResult boostResult = getRouteModel(localId);
        if (boostResult != null) {
            return boostResult.boostTime;
        }
        return -1;
    }

    /**
     * An empty string means the domain gets no special DNS server. A blacklisted domain, or any
     * matching route domain without accDNS, yields "" even when another result has an accDNS rule
     * for it, because that pass runs first. Only then is the dnsServer of the first matching
     * accDNS rule returned.
     */
    public static String getDnsServerBaseOnDomain(String domains) {
        for (String blackDomain : sDomainBlackList) {
            if (!blackDomain.equals(domains)) continue;
            return "";
        }
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                for (RouteDomain routeDomain : boostResult.routeDomains) {
                    if (!routeDomain.match(domains) || routeDomain.accDNS) continue;
                    return "";
                }
            }
        }
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                for (RouteDomain routeDomain : boostResult.routeDomains) {
                    if (!routeDomain.match(domains) || !routeDomain.accDNS) continue;
                    return routeDomain.dnsServer;
                }
            }
        }
        return "";
    }

    public static Integer getFrontRTTByIP(String ip) {
        return sIP2FrontRTT.get(ip);
    }

    /**
     * Returns the first matching host without webviewBoost, or null for a null domain or a LAN IP.
     * Each model's main-link IP is checked before that model's hosts, so an IP equal to a server
     * address ends the search as soon as that model is reached.
     */
    public static Host getHost(String domain, String ip) {
        if (domain == null) return null;
        if (ip != null && IpRangeUtils.isLanIp(ip)) return null;
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            if (proxyModel.mainLink.acc.ip.equals(ip)) {
                return null;
            }
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                for (Host host : boostResult.hosts) {
                    if (!host.match(domain) || host.webviewBoost) continue;
                    return host;
                }
            }
        }
        return null;
    }

    /**
     * Finds a queued packet of the same flow and direction. The three address strings are compared
     * with m8_2.x, and the ports, vpnId, proto and direction with ==. Each call scans the whole
     * queue.
     */
    private static IpPacket getIPPacket(String srcIp, int srcPort, String dstIp, int dstPort, String dipDomain, int dipPort, int uid, int proto, boolean type) {
        for (IpPacket packet : packetQueue) {
            if (m8_2.x(packet.accIp, srcIp) && m8_2.x(packet.dstIp, dstIp) && m8_2.x(packet.srcIp, dipDomain)
                    && packet.accPort == srcPort && packet.dstPort == dstPort && packet.srcPort == dipPort
                    && packet.vpnId == uid && packet.proto == proto && packet.upload == type) {
                return packet;
            }
        }
        return null;
    }

    /**
     * Returns the first hijack rule matching ip and port, paired with the TCP proxy info built
     * from its model and result. That build also updates the last-hit fields used by
     * getTProxyInfo. The IP is recorded with the SNI flag set only when the hijack lists SNI
     * servers. LAN IPs and server IPs give null.
     */
    public static Pair<IPPortHijack, ProxyInfoResult> getIPPortHijack(String ip, int port) {
        if (IpRangeUtils.isLanIp(ip)) {
            return null;
        }
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            if (proxyModel.mainLink.acc.ip.equals(ip)) {
                return null;
            }
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                for (IPPortHijack hijack : boostResult.hijacks) {
                    if (hijack.match(ip, port)) {
                        ProxyInfoResult result = returnProxyInfo(OsConstants.IPPROTO_TCP, ip, port, false, proxyModel, boostResult);
                        synchronized (sDomains) {
                            if (!(hijack.getSniServers() == null)
                                    && !hijack.getSniServers().isEmpty()) {
                                DomainRecord dr = new DomainRecord(ip, null, true, false, false);
                                if (!sDomains.contains(dr))
                                    sDomains.add(dr);
                            } else {
                                DomainRecord dr = new DomainRecord(ip, null, false, false, false);
                                if (!sDomains.contains(dr))
                                    sDomains.add(dr);
                            }
                        }
                        return new Pair<>(hijack, result);
                    }
                }
            }
        }
        return null;
    }


    /**
     * Returns null when the country database is not loaded, when the address is absent from it
     * (silently), or on any other error (printed).
     */
    private static String getISOCode(String ip) {
        if (ipdbReader == null) {
            return null;
        }
        try {
            InetAddress ipAddr = InetAddress.getByName(ip);
            CountryResponse response = ipdbReader.country(ipAddr);
            return response.getCountry().getIsoCode();
        } catch (AddressNotFoundException e1) {

        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return null;
    }

    /**
     * Among results for which Game.toVUserId returns 0, picks the one with the largest boostTime;
     * the strict comparison keeps the earlier result on a tie. It then returns the stored game
     * with that localId, or the area game inside a merge game that holds it, or null.
     */
    public static Game getLastBoostedVirtualGame() {
        synchronized (ProxyManage.class) {
            BoostResult lastBoostedRes = null;
            for (ProxyModel proxyModel : getBoostProxyListCopy()) {
                for (BoostResult boostResult : proxyModel.getBoostResults()) {
                    if (Game.toVUserId(boostResult.localId) != 0) continue;
                    if (lastBoostedRes == null || lastBoostedRes.boostTime < boostResult.boostTime) {
                        lastBoostedRes = boostResult;
                    }
                }
            }

            if (lastBoostedRes == null) return null;
            for (Game game : AppDatabase.getInstance().gameDao().getAllGames()) {
                if (game.localId.equals(lastBoostedRes.localId)) return game;
                if (!game.isMergeGame()) continue;
                Game areaGame = game.getAreaGame(lastBoostedRes.localId);
                if (areaGame == null) continue;
                return areaGame;
            }
            return null;
        }
    }

    /**
     * Games that are not boosted report -1, which never beats the starting -1. So the result is
     * null when no stored game is boosted.
     */
    public static String getLatestAccelerateLocalId() {
        String lastLocalId = null;
        long lastBoostTime = -1;
        for (Game game : AppDatabase.getInstance().gameDao().getAllGames()) {
            long boostTime = getBoostTime(game.localId);
            if (boostTime > lastBoostTime) {
                lastBoostTime = boostTime;
                lastLocalId = game.localId;
            }
        }
        return lastLocalId;
    }

    public static NativeListener getOnNativeListener() {
        return sListener;
    }

    /**
     * Main routing decision for a new connection: null sends it direct, and a ProxyInfoResult
     * sends it through a proxy. The steps run in this order: the accAllowed filter, the uid cache
     * and vending-app handling, then per-result exclusion routes, inclusion routes and the app's
     * own server IPs. As a last resort, processBoost matches by the connection's uid.
     */
    public static ProxyInfoResult getProxyInfo(int vpnId, int proto, int uid, String srcIp, int srcPort, String dstIp, int dstPort) {
        long startTime = SystemClock.elapsedRealtime();
        if (!accAllowed(proto, srcPort, dstIp)) {
            calcGetProxyInfoCallTimeoutCnt(startTime);
            return null;
        }

        // The field is read once into a local, so the null check and the uid comparison below see
        // the same value even if updateUidMapAndBackgroundApps replaces it meanwhile.
        AppInfo vendingAppInfo = sVendingAppInfo;
        boolean vendingEnable = vendingAppInfo != null;

        // store the uid - route mapping
        var addedUidCacheEntry = addUidCacheEntryIfNeeded(srcIp, srcPort, dstIp, dstPort, vpnId, proto, uid);

        boolean trafficForwardToVending = false;
        if (vendingEnable) {
            // While the vending app is tracked, a connection with no known uid may go on only when
            // it targets a route-domain DNS server.
            if (addedUidCacheEntry == null) {
                // without a uid entry only packets to a route domain dns server go on
                if (!isRouteDomainDnsServer(dstIp)) {
                    calcGetProxyInfoCallTimeoutCnt(startTime);
                    return null;
                }
            } else if (addedUidCacheEntry.uid == vendingAppInfo.info.applicationInfo.uid) {
                if (shouldBlockApplication(vendingAppInfo, addedUidCacheEntry)) {
                    ProxyInfoResult blockResult = new ProxyInfoResult();
                    blockResult.forwardToVending = true;
                    calcGetProxyInfoCallTimeoutCnt(startTime);
                    return blockResult;
                }
                trafficForwardToVending = true;
            }
        }

        // The LinkedHashMap keeps the order in which results were met, so processBoost tries them
        // in list order.
        Map<BoostResult, ProxyModel> mathRouteDomainBoostResults = new LinkedHashMap<>();
        try {
            for (ProxyModel proxyModel : getBoostProxyListCopy()) {
                //sniIP和代理服务器相同，直接跳转到外网
                if (proxyModel.mainLink.acc.ip.equals(dstIp)) {
                    calcGetProxyInfoCallTimeoutCnt(startTime);
                    return null;
                }
                for (BoostResult boostResult : proxyModel.getBoostResults()) {
                    //非代理的ip路由
                    for (Route route : boostResult.getRoutes()) {
                        try {
                            // A result's exclusion routes are checked before its inclusion routes.
                            // Results are visited in list order, so an inclusion in an earlier
                            // result wins over an exclusion in a later one.
                            if (route.shouldNotRoute(dstIp)) {
                                calcGetProxyInfoCallTimeoutCnt(startTime);
                                return null;
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            Sentry.captureException(e);
                        }
                    }
                    // route domain和ip白名单
                    for (Route route : boostResult.getRoutes()) {
                        try {
                            if (route.shouldRoute(dstIp)) {
                                var info = returnProxyInfo(proto, dstIp, dstPort, trafficForwardToVending, proxyModel, boostResult);
                                calcGetProxyInfoCallTimeoutCnt(startTime);
                                return info;
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            Sentry.captureException(e);
                        }
                    }

                    // Traffic to the app's own server IP, or to any IP in the stored domain-IP
                    // map, goes direct. This check runs only after the current result's routes
                    // failed to match, and it rereads AppPrefs for each result.
                    boolean isServerIp = ServerConfig.getServerIp().equals(dstIp);
                    if (!isServerIp) {
                        for (DomainIPMap domainIPMap : AppPrefs.getDomainIPMaps()) {
                            if (domainIPMap.ip.equals(dstIp)) {
                                isServerIp = true;
                                break;
                            }
                        }
                    }
                    if (isServerIp) {
                        calcGetProxyInfoCallTimeoutCnt(startTime);
                        return null;
                    }
                    // Results with route domains enabled are kept for the uid-based fallback in
                    // processBoost.
                    if (boostResult.routeDomainEnabled && !mathRouteDomainBoostResults.containsKey(boostResult)) {
                        mathRouteDomainBoostResults.put(boostResult, proxyModel);
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
            Sentry.captureException(e);
        }

        var result = processBoost(mathRouteDomainBoostResults, addedUidCacheEntry, proto, dstIp, dstPort);
        calcGetProxyInfoCallTimeoutCnt(startTime);
        return result;
    }

    public static ProxyModel getProxyModel(String localId) {
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                if (boostResult.localId.equals(localId)) {
                    return proxyModel;
                }
            }
        }
        return null;
    }

    /**
     * Holds the class lock while scanning, so it waits for removeGameRoute to finish. It returns
     * the first result with this localId, or null.
     */
    public static BoostResult getRouteModel(String localId) {
        synchronized (ProxyManage.class) {
            for (ProxyModel proxyModel : getBoostProxyListCopy()) {
                for (BoostResult boostResult : proxyModel.getBoostResults()) {
                    if (boostResult.localId.equals(localId)) {
                        return boostResult;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Returns the IP of the SNI server that m8_2.S gives for the first matching non-webview host
     * that yields one, and records the domain as SNI-proxied. It returns "" when no host matches
     * or none yields a server.
     */
    public static String getSNIIP(String domain) {
        Host webViewHost = null;
        String webViewIP = null;

        outside:
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                for (Host host : boostResult.hosts) {
                    if (!host.match(domain) || host.webviewBoost) continue;
                    SNIServer server = (SNIServer) m8_2.S(host.sniServers);
                    if (server != null) {
                        webViewHost = host;
                        webViewIP = server.ip;
                        DebugLog.log(String.format(Locale.getDefault(), "SNI domain=%s, ip=%s, key=%d", domain, server.ip, server.key));
                        break outside;
                    }
                }
            }
        }

        if (webViewIP != null) {
            DebugLog.log("ProxyManage DNS query " + domain + " result: " + webViewIP + " webviewBoost:" + webViewHost.webviewBoost);
            synchronized (sDomains) {
                DomainRecord dr = new DomainRecord(webViewIP, domain, true, false, false);
                if (!sDomains.contains(dr))
                    sDomains.add(dr);
                return webViewIP;
            }
        } else {
            return "";
        }
    }

    /**
     * Returns the first subdivision with a non-empty English name. It returns null when the
     * province database is not loaded, when the address is unknown, or on a read error.
     */
    public static String getSubName(String ip) {
        if (cnSubDBReader == null) {
            return null;
        }
        try {
            InetAddress ipAddr = InetAddress.getByName(ip);
            CityResponse response = cnSubDBReader.city(ipAddr);
            for (Subdivision subdivision : response.getSubdivisions()) {
                String name = subdivision.getNames().get("en");
                if (name != null && !name.isEmpty()) {
                    return name;
                }
            }
        } catch (AddressNotFoundException e1) {

        } catch (GeoIp2Exception | IOException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Picks a forwarding tproxy for a multi-path connection, using the rule set that most recently
     * matched in returnProxyInfo. It returns null when that rule set is missing or not multi-path,
     * when the port is outside the multi-path ranges, when the destination can't be located, or
     * when no tproxy qualifies. It also returns null when the main proxy is at least as fast and
     * the rule prefers it.
     */
    public static TProxyInfo getTProxyInfo(int proto, String ip, int port) {
        //规则命中proxy失败
        if (lastHitBoostProxy == null || lastHitBoostRules == null) {
            return null;
        }

        //不存在多路径的规则，则不需要转发组件
        if (!lastHitBoostRules.multiPath) {
            return null;
        }
        boolean needTProxy = false;

        //判断是否匹配多路径的协议和端口
        needTProxy = (proto == OsConstants.IPPROTO_UDP) && isUdpPortInMultiPathRanges(port);
        if (!needTProxy) {
            needTProxy = (proto == OsConstants.IPPROTO_TCP) && isTcpPortInMultiPathRanges(port);
        }
        if (!needTProxy) {
            return null;
        }

        //规则匹配成功时
        String protoStr = "";
        if (proto == OsConstants.IPPROTO_UDP) {
            protoStr = "UDP ";
        } else {
            protoStr = "TCP ";
        }


        String isoCode = getISOCode(ip);
        String subName = null;
        // The province lookup also runs when the country lookup fails. Finding a province forces
        // the code to CN, so an address missing from the country database can still be placed.
        if (isoCode == null || isoCode.equals("CN")) {
            subName = getSubName(ip);
            if (subName != null) {
                isoCode = "CN";
            }
        }
        if (isoCode == null) {
            String msg = "unable get iso_code of " + protoStr + ip;
            if (DividerLog.Holder.INSTANCE.enabled) {
                Log.e("divider2", msg);
            }
            return null;
        }

        TProxyInfo bestTProxy = null;
        // The start value and the strict < comparison mean that ties keep the earlier tproxy. A
        // tproxy reporting Integer.MAX_VALUE is never chosen, so all-unknown RTTs end in null.
        int bestRTT = Integer.MAX_VALUE;
        //依据规则获取加速最优的转发组件
        for (TProxyInfo tproxy : lastHitBoostRules.tproxies) {
            //tproxy 不在转发状态
            if (tproxy.status != 1) {
                String msg = "[tproxy(" + tproxy.ip + ":" + tproxy.port + ")] not forward";
                if (DividerLog.Holder.INSTANCE.enabled) {
                    Log.d("divider2", msg);
                }
                continue;
            }

            //tcp代理，但是tproxy不支持转发tcp
            if (proto == OsConstants.IPPROTO_TCP && !tproxy.supportIpTcp) {
                String msg = "[tproxy(" + tproxy.ip + ":" + tproxy.port + ")] not support iptcp";
                if (DividerLog.Holder.INSTANCE.enabled) {
                    Log.d("divider2", msg);
                }
                continue;
            }

            int rtt;
            //有subName则按subName取rtt
            if (subName != null) {
                rtt = tproxy.getRtt(isoCode, subName);
            } else {
                rtt = tproxy.getRtt(isoCode);
            }
            String msg = "[tproxy(" + tproxy.ip + ":" + tproxy.port + ")] has rtt " + rtt + " for " + protoStr + ip + " " + isoCode;
            if (subName != null) {
                msg += " " + subName;
            }
            if (DividerLog.Holder.INSTANCE.enabled) {
                Log.d("divider2", msg);
            }

            if (rtt < bestRTT) {
                bestRTT = rtt;
                bestTProxy = tproxy;
            }
        }

        if (bestTProxy == null) {
            String msg = "can not find a tproxy for " + protoStr + ip + " " + isoCode;
            if (subName != null) {
                msg += " " + subName;
            }
            if (DividerLog.Holder.INSTANCE.enabled) {
                Log.e("divider2", msg);
            }
            return null;
        }

        {
            String msg = "[tproxy(" + bestTProxy.ip + ":" + bestTProxy.port + ")] has best rtt " + bestRTT + " for " + protoStr + ip + " " + isoCode;
            if (subName != null) {
                msg += " " + subName;
            }
            DividerLog dividerLog = DividerLog.Holder.INSTANCE;
            if (dividerLog.enabled) {
                Log.d("divider2", msg);
            }
            // The main proxy's RTT to the same region. Example: a best tproxy at 40 and a main
            // proxy at 35 go to the first branch, where preferSproxy true returns null and false
            // still returns the tproxy. A main proxy at 60 always returns the tproxy.
            int rtt = 0;
            if (subName != null) {
                rtt = lastHitBoostProxy.rttTable.getRtt(isoCode, subName);
            } else {
                rtt = lastHitBoostProxy.rttTable.getRtt(isoCode);
            }
            String proxyRttMsg = "[sproxy(" + lastHitBoostProxy.acc.ip + ":" + lastHitBoostProxy.acc.port + ")] has rtt " + rtt + " for " + protoStr + ip + " " + isoCode;
            if (subName != null) {
                proxyRttMsg += " " + subName;
            }
            String gid = Game.toGid(lastHitBoostRules.localId);

            boolean finalUseTProxy = true;
            if (rtt <= bestRTT) {
                msg = proxyRttMsg + ", is better than or equal to best tproxy(" + bestTProxy.ip + ":" + bestTProxy.port + ") " + bestRTT;
                if (dividerLog.enabled) {
                    Log.d("divider2", msg);
                }
                if (lastHitBoostRules.preferSproxy) {
                    finalUseTProxy = false;
                }
            } else {
                msg = proxyRttMsg + ", is worse than best tproxy(" + bestTProxy.ip + ":" + bestTProxy.port + ") " + bestRTT;
                if (dividerLog.enabled) {
                    Log.d("divider2", msg);
                }
            }

            {
                // 每个连接只记录一次统计
                if (rtt != Integer.MAX_VALUE) {
                    // The threshold stays -1 when no entry exists. A CN address with a province
                    // looks the threshold up by province name, and any other address by ISO code.
                    int diffMsRttThreshold = -1;
                    if (isoCode.equals("CN") && subName != null) {
                        Integer integer = lastHitBoostRules.rttDiffThresholds.get(subName);
                        if (integer != null) {
                            diffMsRttThreshold = integer;
                        }
                    } else {
                        Integer integer = lastHitBoostRules.rttDiffThresholds.get(isoCode);
                        if (integer != null) {
                            diffMsRttThreshold = integer;
                        }
                    }

                    String key = "";
                    if (proto == OsConstants.IPPROTO_UDP) {
                        key += "UDP";
                    } else {
                        key += "TCP";
                    }
                    key += lastHitBoostProxy.acc.ip + ":" + lastHitBoostProxy.acc.port;
                    key += bestTProxy.ip + ":" + bestTProxy.port;
                    key += ip + ":" + port;
                    if (!sTProxyDelayLogKeySet.contains(key)) {
                        sTProxyDelayLogKeySet.add(key);
                        String sproxy = lastHitBoostProxy.acc.ip + ":" + lastHitBoostProxy.acc.port;
                        String tproxy = bestTProxy.ip + ":" + bestTProxy.port;
                        String dst = ip + ":" + port;
                        String type = null;
                        if (proto == OsConstants.IPPROTO_UDP) {
                            type = "UDP";
                        } else {
                            type = "TCP";
                        }

                        // Each RTT is split into the user's part and the rest. For example, a
                        // main-proxy RTT of 50 with userRtt 20 is logged as 20 and 30.
                        int sproxyUserRTT = lastHitBoostProxy.rttTable.userRtt;
                        int tproxyUserRtt = bestTProxy.userRtt;
                        TProxyLogKt.logTProxyStatistic(sproxy, tproxy, dst, type, finalUseTProxy,
                                sproxyUserRTT, rtt - sproxyUserRTT, tproxyUserRtt, bestRTT-tproxyUserRtt , gid == null ? "" : gid, diffMsRttThreshold);
                    }
                }
            }

            if (finalUseTProxy) {
                return bestTProxy;
            } else {
                return null;
            }
        }
    }

    /**
     * Collects the tproxies of multi-path results only. The HashSet merges entries that
     * TProxyInfo.equals treats as the same.
     */
    public static HashSet<TProxyInfo> getTproxySet() {
        HashSet<TProxyInfo> tproxySet = new HashSet<>();

        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                if (boostResult.multiPath) {
                    tproxySet.addAll(boostResult.tproxies);
                }
            }
        }
        return tproxySet;
    }

    /**
     * localId must not be null, since it is the receiver of equals. A concurrent-modification
     * error is reported and answered with false.
     */
    public static boolean isBoosted(String localId) {
        try {
            for (ProxyModel proxyModel : getBoostProxyListCopy()) {
                for (BoostResult boostResult : proxyModel.getBoostResults()) {
                    if (!localId.equals(boostResult.localId)) {
                        continue;
                    }
                    return true;
                }
            }
            return false;
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
            ErrorReporter.report(e);
            return false;
        }
    }

    public static boolean isIPDataLoaded(String type) {
        if (type.equals(GLOBAL_COUNTRY) && ipdbReader != null) {
            return true;
        }
        if (type.equals(CN_PROVINCE) && cnSubDBReader != null) {
            return true;
        }
        return false;
    }

    /**
     * The port must equal the server's port first, then the IP may be either the server's IP or
     * any of its operator IPs.
     */
    public static boolean isProxyAddr(String ip, int port) {
        for (ProxyModel item : getBoostProxyListCopy()) {
            if (item.acc.port != port) continue;
            if (item.acc.ip.equals(ip)) {
                return true;
            }
            for (OperatorIp operatorIp : item.acc.operatorIps) {
                if (!operatorIp.value.equals(ip)) continue;
                return true;
            }
        }
        return false;
    }

    private static boolean isRouteDomainDnsServer(String ip) {
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                for (RouteDomain routeDomain : boostResult.routeDomains) {
                    if (!m8_2.x(routeDomain.dnsServer, ip)) continue;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A model whose main-link IP equals ip ends the search with false as soon as it is reached, so
     * SNI servers in later models are not checked.
     */
    public static boolean isSniIp(String ip) {
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            if (proxyModel.mainLink.acc.ip.equals(ip)) {
                return false;
            }
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                for (Host host : boostResult.hosts) {
                    for (SNIServer sniServer : host.sniServers) {
                        if (!sniServer.ip.equals(ip)) continue;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Each range is a two-element [start, end] list, inclusive at both ends. For example, [[10000,
     * 20000]] accepts port 15000 and port 20000. It reads lastHitBoostRules, so it depends on
     * getTProxyInfo's null check running first; the UDP version below works the same way.
     */
    private static boolean isTcpPortInMultiPathRanges(int port) {
        for (List<Integer> range : lastHitBoostRules.tcpMultiPathPortRanges) {
            int start = range.get(0);
            int end = range.get(1);
            if (port >= start && port <= end) {
                return true;
            }
        }
        return false;
    }

    private static boolean isUdpPortInMultiPathRanges(int port) {
        for (List<Integer> range : lastHitBoostRules.udpMultiPathPortRanges) {
            int start = range.get(0);
            int end = range.get(1);
            if (port >= start && port <= end) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only hosts that don't use the acceleration tunnel count. accAllowed turns a true result here
     * into a direct connection.
     */
    private static boolean isUpdateDomainSniServer(String targetIp) {
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            if (proxyModel.mainLink.acc.ip.equals(targetIp)) {
                return false;
            }
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                for (Host host : boostResult.hosts) {
                    if (host.accTunnel) continue;
                    for (SNIServer sniServer : host.sniServers) {
                        if (!sniServer.ip.equals(targetIp)) continue;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isWebViewBoosted() {
        try {
            for (ProxyModel proxyModel : getBoostProxyListCopy()) {
                for (BoostResult boostResult : proxyModel.getBoostResults()) {
                    for (Host host : boostResult.hosts) {
                        if (!host.webviewBoost) continue;
                        return true;
                    }
                }
            }
            return false;
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
            ErrorReporter.report(e);
            return false;
        }
    }

    // sorts by total size, largest first
    private static int lambdaCompareRouteTotalSize(GameRouteLog.Route route, GameRouteLog.Route other) {
        return Long.valueOf(other.totalSize).compareTo(Long.valueOf(route.totalSize));
    }

    /**
     * Does nothing when no gids were captured. The list is cleared after saving, so one stop
     * produces at most one close-failure log.
     */
    private static void sendCloseFailedLog() {
        List<String> gids = gidsForLog;
        if (!(gids == null)) {
            JsonArray gidsArray = (JsonArray) new GsonHelper().toJsonTree(gids);
            OthersLogKtKt.saveOthersLog("DIVIDER2_CLOSE_FAILED", new Pair<>("gids", gidsArray));
            gidsForLog = null;
        }
    }

    /**
     * The payload is unpacked by unSevenZ before the MaxMind reader is built over it, with a
     * CHMCache. Unreadable bytes are logged and ignored, and a failed build leaves the previous
     * reader in place.
     */
    public static void loadIPDB(String type, byte[] gzip) {
        byte[] uncompressData = unSevenZ(gzip);
        if (uncompressData == null) {
            AppLog.Holder.INSTANCE.error("BOOST", "错误的IP数据格式");
            return;
        }

        ByteArrayInputStream ipDbByteStream = new ByteArrayInputStream(uncompressData);
        try {
            if (type.equals(GLOBAL_COUNTRY)) {
                ipdbReader = new DatabaseReader.Builder(ipDbByteStream)
                        .withCache(new CHMCache())
                        .build();
            } else {
                cnSubDBReader = new DatabaseReader.Builder(ipDbByteStream)
                        .withCache(new CHMCache())
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run while the game's result is still in the list, because getProxyModel looks it up.
     * The counters are reported and cleared only when no other game's result uses double
     * assurance, and only for dual-channel games on dual-channel models. TCP/IP counters are added
     * only when both sides also use tcpipOverUdp.
     */
    private static void logDoubleAssuranceSwitchTimesBeforeRemoveGameRoute(Game game) {
        boolean hasOtherRouteWithType = false;
        checkHasOtherRouteWithType:
        {
            for (ProxyModel proxyModel : getBoostProxyListCopy()) {
                for (BoostResult boostResult : proxyModel.getBoostResults()) {
                    if (!boostResult.localId.equals(game.localId) && boostResult.doubleAssurance) {
                        hasOtherRouteWithType = true;
                        break checkHasOtherRouteWithType;
                    }
                }
            }
        }
        if (!hasOtherRouteWithType) {
            ProxyModel proxyModel = getProxyModel(game.localId);
            if (game.dualChannel && proxyModel != null && proxyModel.dualChannel) {
                int clearAll = udpDoubleAssuranceSwitch.get(0);
                int upAddressSwitch = udpDoubleAssuranceSwitch.get(1);
                int downAddressSwitch = udpDoubleAssuranceSwitch.get(2);
                int upPortSwitch = udpDoubleAssuranceSwitch.get(3);
                int downPortSwitch = udpDoubleAssuranceSwitch.get(4);
                var log = new DoubleAssuranceTunnelSwitchLog(game.gid, clearAll, upAddressSwitch, downAddressSwitch, upPortSwitch, downPortSwitch);
                StatLog.Holder.INSTANCE.report(log);
                udpDoubleAssuranceSwitch.clear();
                if (game.tcpipOverUdp && proxyModel.tcpipOverUdp) {
                    clearAll = tcpipDoubleAssuranceSwitch.get(0);
                    upAddressSwitch = tcpipDoubleAssuranceSwitch.get(1);
                    downAddressSwitch = tcpipDoubleAssuranceSwitch.get(2);
                    upPortSwitch = tcpipDoubleAssuranceSwitch.get(3);
                    downPortSwitch = tcpipDoubleAssuranceSwitch.get(4);
                    StatLog.Holder.INSTANCE.report(new TcpipDoubleAssuranceTunnelSwitchLog(game.gid, clearAll, upAddressSwitch, downAddressSwitch, upPortSwitch, downPortSwitch));
                    tcpipDoubleAssuranceSwitch.clear();
                }
            }
        }
    }

    /**
     * Adds a direct host route for each system DNS address to every boosted result that lacks one,
     * so DNS traffic to these servers stays out of the tunnel.
     */
    public static void makeSystemDnsDirect(ArrayList<InetAddress> addresses) {
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                for (InetAddress address : addresses) {
                    Route route = new Route(address.getHostAddress(), "255.255.255.255", false);
                    if (!boostResult.getRoutes().contains(route)) {
                        DebugLog.log("make system dns direct: " + route);
                        boostResult.addRoute(route);
                    }
                }
            }
        }
    }

    public static boolean matchDomainBlackList(String domain) {
        if (domain == null) return false;
        for (String blackDomain : sDomainBlackList) {
            if (!blackDomain.equals(domain)) continue;
            return true;
        }
        return false;
    }

    /**
     * A port of 0 with an IP equal to a model's server address updates that model's own RTT table
     * and skips its tproxies. Otherwise every tproxy with the same IP and port is updated. It
     * returns 0 when anything was updated and -1 otherwise.
     */
    public static int onTproxyISO2RTTStrRecv(String ip, int port, String tproxyUserRTTJsonStr) {
        boolean found = false;
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            if (port == 0 && ip.equals(proxyModel.acc.ip)) {
                proxyModel.rttTable.updateRtt(tproxyUserRTTJsonStr);
                found = true;
                continue;
            }

            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                for (TProxyInfo tproxy : boostResult.tproxies) {
                    if (tproxy.ip.equals(ip) && tproxy.port == port) {
                        tproxy.updateRtt(tproxyUserRTTJsonStr);
                        found = true;
                    }
                }
            }
        }
        if (!found) {
            String msg = "can't find " + ip + ":" + port;
            if (DividerLog.Holder.INSTANCE.enabled) {
                Log.e("divider2", msg);
            }
            return -1;
        }

        return 0;
    }

    /**
     * Updates every copy of the tproxy across all results. getTProxyInfo only selects tproxies
     * whose status is 1.
     */
    public static void onTproxyStatusChange(String ip, int port, int status) {
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                for (TProxyInfo tproxy : boostResult.tproxies) {
                    if (tproxy.ip.equals(ip) && tproxy.port == port) {
                        tproxy.status = status;
                    }
                }
            }
        }

    }

    /**
     * Fallback for connections no route matched. It needs at least one route-domain result and a
     * known uid entry. The entry's localId is filled from sUidGidMaps the first time it is empty,
     * and the connection is proxied by the first collected result for that same game.
     */
    private static ProxyInfoResult processBoost(Map<BoostResult, ProxyModel> boostMap, UidCacheEntry entry, int packetIpProtocol, String ip, int port) {
        if (!boostMap.isEmpty() && entry != null) {
            if (TextUtils.isEmpty(entry.localId)) {
                entry.localId = sUidGidMaps.get(entry.uid);
            }
            String gid = entry.localId;
            if (TextUtils.isEmpty(gid)) {
                return null;
            }

            for (BoostResult boostResult : boostMap.keySet()) {
                if (boostResult.localId.equals(gid) && boostResult.routeDomainEnabled) {
                    ProxyModel proxyModel = boostMap.get(boostResult);
                    if (proxyModel != null) {
                        return returnProxyInfo(packetIpProtocol, ip, port, false, proxyModel, boostResult);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Hands the descriptor to the VPN service's protect so its traffic bypasses the VPN interface.
     * It returns false when no listener is set.
     */
    public static boolean protect(int fd) {
        if (ProxyManage.sListener == null) {
            DebugLog.log("protect failed, listener is null.");
            return false;
        }
        return ((UUVpnService.DividerListener) ProxyManage.sListener).service.protect(fd);
    }

    public static void removeBoostProxy(ProxyModel proxyModel) {
        sBoostProxyList.remove(proxyModel);
    }

    /**
     * Holds the class lock for the whole change and iterates sBoostProxyList directly, not a copy.
     * Results for the game and its sub-games are removed, and a model left with no results has its
     * main link stopped and is dropped. Only when something was removed are the game's route
     * statistics saved and its boosted state, uid map, uid cache and routes cleaned. It returns
     * true only in that case.
     */
    private static boolean removeGameRoute(Game game) {
        synchronized (ProxyManage.class) {
            boolean hasDeleted = false;
            try {
                sTProxyDelayLogKeySet.clear();

                Iterator<ProxyModel> iterProxy = sBoostProxyList.iterator();
                while (iterProxy.hasNext()) {
                    ProxyModel proxyModel = iterProxy.next();
                    Iterator<BoostResult> iterBoostRule = proxyModel.boostResults.iterator();
                    while (iterBoostRule.hasNext()) {
                        BoostResult boostResult = iterBoostRule.next();

                        // The list of the game's own localId plus its sub-games' localIds is
                        // rebuilt for every result visited.
                        List<String> proxyGroupGids = new ArrayList<>();
                        if (game.subs != null) {
                            for (Game sub : game.subs) {
                                proxyGroupGids.add(sub.localId);
                            }
                        }
                        proxyGroupGids.add(game.localId);

                        boolean shouldRemove = proxyGroupGids.contains(boostResult.localId);
                        if (shouldRemove) {
                            AppLog.Holder.INSTANCE.info("BOOST", "移除游戏路由段 " + game.name + " " + game.localId);
                            iterBoostRule.remove();
                            hasDeleted = true;
                        }
                    }

                    if (proxyModel.getBoostResults().isEmpty()) {
                        proxyModel.mainLink.stop();
                        iterProxy.remove();
                    }
                }

                if (hasDeleted) {
                    AppLog.Holder.INSTANCE.info("BOOST", "处理路由段收集: " + sRouteCollections.size());
                    List<GameRouteLog.Route> gameRoutes = new ArrayList<>();
                    // Only statistics tagged with the game's own localId are drained here;
                    // statistics for its sub-games are not.
                    Iterator<GameRouteLog.Route> iter = sRouteCollections.iterator();
                    while (iter.hasNext()) {
                        GameRouteLog.Route route = iter.next();
                        if (route.localId.equals(game.localId)) {
                            iter.remove();
                            gameRoutes.add(route);
                        }
                    }

                    if (!gameRoutes.isEmpty()) {
                        // Sorted by total bytes, largest first, before the route log is saved.
                        Collections.sort(gameRoutes, ProxyManage::lambdaCompareRouteTotalSize);

                        BaseLog log = new GameRouteLog(game.gid,
                                gameRoutes.toArray(new GameRouteLog.Route[0]));

                        StatLog.Holder.INSTANCE.save(log.toString(), false);

                        for (GameRouteLog.Route route : gameRoutes) {
                            AppLog.Holder.INSTANCE.info("BOOST", route.toString());
                        }
                    }
                    updateGameBoostedState(game.localId, false);
                    updateUidMapAndBackgroundApps();
                    sUidCacheEntryHelper.removeByLocalId(game.localId);
                    RouteCleaner.clean(game.localId);
                    return true;
                }
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
                ErrorReporter.report(e);
                return false;
            }
            return false;
        }
    }

    /**
     * Turns translation off for the localize package of a virtual game that uses uZone
     * localization. Nothing happens when that package is null.
     */
    private static void resetTranslationState(Game game) {
        if (game.isVirtualGame() && game.uZoneLocalize()) {
            if (VirtualApiUtilsKt.getVirtualManager().getLocalizePackage(game) == null) return;
            String localizePackage = VirtualApiUtilsKt.getVirtualManager().getLocalizePackage(game);
            if (localizePackage == null) return;
            AppPrefs.setTranslateEnabled(localizePackage, false);
        }
    }

    /**
     * Builds the proxy instruction from the matched model and result, and records them as the last
     * hit for getTProxyInfo. It also marks proxying as running.
     */
    private static ProxyInfoResult returnProxyInfo(int packetIpProtocol, String ip, int port, boolean trafficForwardToVending, ProxyModel proxyModel, BoostResult boostResult) {
        lastHitBoostProxy = proxyModel;
        lastHitBoostRules = boostResult;
        Acc acc = proxyModel.acc;

        if (!sProxyIPs.contains(ip)) {
            sProxyIPs.add(ip);
        }
        checkProxyRunning(acc, true);
        // DNS proxying needs double assurance on both the result and the model, the preference
        // enabled or forced, and the packet must not be UDP to port 53.
        boolean proxyForDnsQuery = boostResult.doubleAssurance && proxyModel.dualChannel;
        proxyForDnsQuery = proxyForDnsQuery && (AppPrefs.isDoubleAssuranceEnabled() || AppPrefs.isDoubleAssuranceForced());
        proxyForDnsQuery = proxyForDnsQuery && (packetIpProtocol != OsConstants.IPPROTO_UDP || port != 53);

        List<Host> webviewHosts = DebugActivity.debugHosts;

        boolean inTcpipPortRange = false;

        // The TCP/IP range counts only when it has exactly two elements, and it is inclusive. For
        // example, [1000, 2000] with port 1500 over TCP gives true, and it then still needs
        // tcpipOverUdp on both the result and the model.
        if(boostResult.tcpipPortRange.size() == 2){
            int startPort = boostResult.tcpipPortRange.get(0);
            int endPort = boostResult.tcpipPortRange.get(1);
            inTcpipPortRange = (port >= startPort && port <= endPort);
        }

        boolean useTcpipOverUdp = false;
        useTcpipOverUdp = boostResult.tcpipOverUdp && proxyModel.tcpipOverUdp && inTcpipPortRange
                && (OsConstants.IPPROTO_TCP == packetIpProtocol || OsConstants.IPPROTO_IP == packetIpProtocol);

        ProxyInfoResult info = new ProxyInfoResult();
        info.proxyIp = acc.ip;
        info.proxyPort = acc.port;
        // The acceleration IP is chosen for the network type currently reported by AppContext.
        info.accIp = acc.getAccIp(AppContext.getNetworkType());
        info.account = proxyModel.account.getAccount();
        info.accResId = String.valueOf(proxyModel.accResId);
        // extraId is an empty string when the model has none.
        info.extraId = proxyModel.hasExtraId ? String.valueOf(proxyModel.extraId) : "";
        info.proxyDns = proxyForDnsQuery;
        info.tcpipOverUdp = useTcpipOverUdp;
        info.forwardToVending = trafficForwardToVending;
        info.mainLinkAddr = proxyModel.mainLink.acc.ip + ":" + proxyModel.mainLink.acc.port;

        return info;
    }

    /**
     * Keeps the caller's list object itself. Later changes the caller makes to that list change
     * the blacklist too.
     */
    public static void setDomainBlackList(ArrayList<String> domains) {
        sDomainBlackList = domains;
    }

    public static void setOnNativeListener(NativeListener nativeListener) {
        sListener = nativeListener;
    }

    /**
     * While true, every vending-app connection is blocked. closeDivider resets it.
     */
    public static boolean sGooglePlayActive = false;

    /**
     * Checks run in a fixed order: the active flag, the foreground latch, then a live foreground
     * check given the localIds of background-boost games. The live check sets the latch, so from
     * then on the cheaper latch check answers.
     */
    private static boolean shouldBlockApplication(AppInfo appInfo, UidCacheEntry uidCacheEntry) {
        List<String> activeAccs = new ArrayList<>();
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                if (boostResult.backgroundBoost) {
                    activeAccs.add(boostResult.localId);
                }
            }
        }

        if (sGooglePlayActive) {
            DebugLog.log("block application due to active:" + appInfo.packageName + " " + appInfo.info.applicationInfo.uid);
            return true;
        }

        if (sVendingHaveTurnForeground) {
            DebugLog.log("block application due to foreground:" + appInfo.packageName + " " + appInfo.info.applicationInfo.uid);
            return true;
        }

        if (PermissionUtils.isAppForeground(appInfo.packageName, activeAccs)) {
            DebugLog.log("block application :" + appInfo.packageName + " " + appInfo.info.applicationInfo.uid);
            AppLog.Holder.INSTANCE.warn("BOOST", "检测到前台切换");
            sVendingHaveTurnForeground = true;
            return true;
        }

        DebugLog.log("allow application :" + uidCacheEntry.packageName + " " + uidCacheEntry.uid);
        return false;
    }



    /**
     * Replaces any running statistics thread with a new one. It creates the memory profiler
     * executor only when none exists or the old one is shut down. Tasks still delayed when that
     * executor shuts down are dropped, because of the shutdown policy set here. The native VPN
     * loop starts on its own thread, so this call returns at once.
     */
    public static void startDivider(int serverPort) {
        if (routeCollectionThread != null) {
            routeCollectionThread.shutdown();
        }

        routeCollectionThread = new RouteCollectionThread();
        routeCollectionThread.start();

        ScheduledThreadPoolExecutor executor = memFeedbackProfiler.executor;
        if (executor == null || executor.isShutdown()) {
            memFeedbackProfiler.executor = new ScheduledThreadPoolExecutor(1);
            memFeedbackProfiler.executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
            // The first MemFeedbackTask run starts at once, then one runs every periodMs (300000
            // ms).
            memFeedbackProfiler.executor.scheduleAtFixedRate(MemFeedbackTask.INSTANCE, 0,
                    memFeedbackProfiler.periodMs, TimeUnit.MILLISECONDS);
        }

        AppLog.Holder.INSTANCE.info("BOOST", "使用system协议栈");
        new Thread("VPN_Thread") {
            @Override
            public void run() {
                JniKt.startVPN(serverPort,
                        VpnConfig.vpnAddress,
                        Build.VERSION.SDK_INT, DividerLog.Holder.INSTANCE.enabled);
            }
        }.start();
    }

    /**
     * The gids are captured and the double-assurance counters logged before removeGameRoute, since
     * both need the game's result still present. removeGameRoute clears the boosted flag first, so
     * the boosted count checked afterwards already excludes this game.
     */
    public static void stopAcceleration(Game game) {
        gidsForLog = getAllGids();
        VirtualApiUtilsKt.getVirtualManager().onStopAcceleration(game);
        logDoubleAssuranceSwitchTimesBeforeRemoveGameRoute(game);
        boolean isRemoved = removeGameRoute(game);
        if (AppDatabase.getInstance().gameDao().getBoostedCount() == 0 && isRemoved) {
            ProxyManage.closeDivider();
        } else {
            EventCenter.getDefault().post(new StopAccelerationEvent(game.localId));
        }
        updatePackageUsageStatsPermissionNotification();
        resetTranslationState(game);
        if (AppDatabase.getInstance().gameDao().getBoostedGames().isEmpty()) {
            VirtualApiUtilsKt.getProcessKeepAlive().removeForeNotification();
        }
    }

    /**
     * A localId missing from the database falls back to BoostRecordCache. The first merge game
     * holding it as a sub-game then has its boosted flag cleared and saved.
     */
    public static void stopAccelerationLocalIds(List<String> localIds) {
        if (localIds == null) return;
        for (String localId : localIds) {
            Game game = AppDatabase.getInstance().gameDao().getGame(localId);
            if (game == null) {
                game = BoostRecordCache.getInstance().getGame(localId);
                // reset the merge game that holds this area game
                if (!TextUtils.isEmpty(localId)) {
                    List<Game> games = AppDatabase.getInstance().gameDao().listGames();
                    if (games != null) {
                        outside:
                        for (Game mergeGame : games) {
                            if (mergeGame.isMergeGame()) {
                                for (Game sub : mergeGame.subs) {
                                    if (localId.equals(sub.localId)) {
                                        mergeGame.isBoosted = false;
                                        AppDatabase.getInstance().gameDao().update(mergeGame);
                                        break outside;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (game != null) stopAcceleration(game);
        }
    }

    public static void stopBoost(List<String> gidOrLocalIds) {
        if (gidOrLocalIds == null || gidOrLocalIds.isEmpty()) return;
        for (Game game : AppDatabase.getInstance().gameDao().getAllGames()) {
            for (String gidOrLocalId : gidOrLocalIds) {
                // The break stops each game from being stopped twice when several ids match it.
                if (game.match(gidOrLocalId)) {
                    stopAcceleration(game);
                    break;
                }
            }
        }
    }

    /**
     * Runs once the native side has closed: it closes the VPN interface descriptor and stops the
     * service. It always refreshes the uid map and cancels the pending close-failure log posted by
     * closeDivider.
     */
    public static void terminate() {
        if (sListener != null) {
            UUVpnService service = ((UUVpnService.DividerListener) sListener).service;
            AppLog.Holder.INSTANCE.info("BOOST", "divider已关闭");
            service.dividerRunning = false;
            AppLog.Holder.INSTANCE.info("BOOST", "检查并关闭VpnService");
            if (service.dividerRunning) {
                AppLog.Holder.INSTANCE.info("BOOST", "divider仍在运行中");
            } else {
                try {
                    if (service.vpnInterface != null) {
                        AppLog.Holder.INSTANCE.info("BOOST", "关闭虚拟网卡文件描述符");
                        service.vpnInterface.close();
                        service.vpnInterface = null;
                    }
                } catch (IOException e) {
                    AppLog.Holder.INSTANCE.error("BOOST", "关闭虚拟网卡文件描述符失败：" + e.getMessage());
                    e.printStackTrace();
                    ErrorReporter.report(e);
                }
                service.stopSelf();
            }
        }
        updateUidMapAndBackgroundApps();
        MainHandler.removeCallbacks(logDividerCloseFailed);
    }

    /**
     * Writes the bytes to a temporary file so SevenZipArchive can open them, then reads only the
     * first entry into an array sized from that entry's size. The temporary file is deleted in
     * finally on every path, and an IOException returns null.
     */
    private static byte[] unSevenZ(byte[] data) {
        byte[] decodedData = null;
        File ipDBFile = null;
        try {
            ipDBFile = File.createTempFile("tmp", null);
            try (FileOutputStream fos = new FileOutputStream(ipDBFile)) {
                fos.write(data);
            }

            SevenZipArchive sevenZFile = new SevenZipArchive(ipDBFile);
            long uncompressSize = sevenZFile.nextEntry().size;
            decodedData = new byte[(int) uncompressSize];
            sevenZFile.read(decodedData, 0, decodedData.length);
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        } finally {
            if (ipDBFile != null && ipDBFile.exists()) {
                ipDBFile.delete();
            }
        }
        return decodedData;
    }

    /**
     * Posts BoostedStateChangedEvent even when no game is found. A stored game gets its flag set
     * on the loaded object, with a cache refresh and a change report. A game found only in
     * BoostRecordCache is updated only when it is an area game, in which case its parent merge
     * game is updated and reported.
     */
    public static void updateGameBoostedState(String localId, boolean isBoosted) {
        if (TextUtils.isEmpty(localId)) return;
        EventCenter.getDefault().post(new BoostedStateChangedEvent());
        Game game = AppDatabase.getInstance().gameDao().getGame(localId);
        if (game != null) {
            game.isBoosted = isBoosted;
            BoostRecordCache.getInstance().refresh(game.localId);
            GameStateReporter.notifyChanged(game);
        } else {
            game = BoostRecordCache.getInstance().getGame(localId);
            if (game != null) {
                if (game.isAreaGame()) {
                    game.isBoosted = isBoosted;
                    Game mergeGame = game.getParentMergeGame();
                    if (mergeGame != null) {
                        mergeGame.isBoosted = isBoosted;
                        BoostRecordCache.getInstance().refresh(mergeGame.localId);
                        GameStateReporter.notifyChanged(mergeGame);
                    }
                }
            }
        }
    }

    /**
     * The permission notification is cancelled unless a background-boost game is active while
     * usage-stats permission is missing.
     */
    private static void updatePackageUsageStatsPermissionNotification() {
        Context context = AppContext.getContext();

        boolean notify = true;

        outside:
        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                if (boostResult.backgroundBoost && !PermissionUtils.hasUsageStatsPermission(context)) {
                    notify = false;
                    break outside;
                }
            }
        }

        if (notify) {
            new NotificationHelper(context).cancel(R.id.permission_notification);
        }
    }

    /**
     * Rebuilds the uid-to-game map from scratch over all stored games; a merge game is replaced by
     * its selected area game. Virtual games claim this app's own uid plus any whitelisted
     * packages, and other games claim the packages they match. A uid claimed by more than one game
     * keeps the last game visited.
     */
    public static void updateUidMapAndBackgroundApps() {
        List<AppInfo> installedApps = CoreManager.getInstance().getInstalledApps();
        sUidGidMaps.clear();
        sVendingAppInfo = null;

        boolean hasActiveBgBoostGame = false;

        for (ProxyModel proxyModel : getBoostProxyListCopy()) {
            for (BoostResult boostResult : proxyModel.getBoostResults()) {
                if (boostResult.backgroundBoost) {
                    hasActiveBgBoostGame = true;
                    break;
                }
            }
        }

        for (Game game : AppDatabase.getInstance().gameDao().getAllGames()) {
            //add multi-area games
            if (game.isMergeGame()) {
                Game areaGame = game.getSelectedAreaGameOfMergeGame();
                if (areaGame != null) {
                    game = areaGame;
                }
            }

            for (AppInfo appInfo : installedApps) {
                if (game.isVirtualGame()) {
                    if (appInfo.packageName.equals(AppContext.getContext().getPackageName())) {
                        sUidGidMaps.put(appInfo.info.applicationInfo.uid, game.localId);
                    }

                    List<String> boostWhitelist = game.getUZoneProcessBoostLocalPackagesWhitelist();
                    if (!boostWhitelist.isEmpty()) {
                        if (boostWhitelist.contains(appInfo.packageName)) {
                            sUidGidMaps.put(appInfo.info.applicationInfo.uid, game.localId);
                        }
                    }

                } else {
                    if (game.match(appInfo.packageName)) {
                        sUidGidMaps.put(appInfo.info.applicationInfo.uid, game.localId);
                    }
                }
            }
        }

        if (!RegionUtils.isRelease()) {
            List<Host> hosts = DebugActivity.debugHosts;
        }


        // The vending app's info is loaded only while a background-boost game is active, so
        // getProxyInfo skips vending handling otherwise.
        if (hasActiveBgBoostGame) {
            sVendingAppInfo = CoreManager.getInstance().getAppInfo("com.android.vending", true);
        }

    }

    public static boolean protect(Socket socket) {
        if (ProxyManage.sListener == null) {
            DebugLog.log("protect failed, listener is null.");
            return false;
        }
        return ((UUVpnService.DividerListener) ProxyManage.sListener).service.protect(socket);
    }

    public static boolean protect(DatagramSocket datagramSocket) {
        if (ProxyManage.sListener == null) {
            DebugLog.log("protect failed, listener is null.");
            return false;
        }
        return ((UUVpnService.DividerListener) ProxyManage.sListener).service.protect(datagramSocket);
    }

    /**
     * Batch form of stopAcceleration: the divider closes when any game was removed and none stays
     * boosted. Otherwise a single StopAccelerationEvent carries all the localIds. This form does
     * not set gidsForLog.
     */
    public static void stopAcceleration(List<Game> games)
    {
        boolean isRemoved = false;
        for (Game game : games) {
            VirtualApiUtilsKt.getVirtualManager().onStopAcceleration(game);
            logDoubleAssuranceSwitchTimesBeforeRemoveGameRoute(game);
            isRemoved |= removeGameRoute(game);
            resetTranslationState(game);
        }
        if (AppDatabase.getInstance().gameDao().getBoostedCount() == 0 && isRemoved) {
            ProxyManage.closeDivider();
        }
        else {
            {
                ArrayList<String> gids = new ArrayList<>(games.size());
                for (Game game : games) {
                    gids.add(game.localId);
                }
                EventCenter.getDefault().post(new StopAccelerationEvent(gids));
            }
        }
        updatePackageUsageStatsPermissionNotification();
        if (AppDatabase.getInstance().gameDao().getBoostedGames().isEmpty()) {
            VirtualApiUtilsKt.getProcessKeepAlive().removeForeNotification();
        }
    }

    /**
     * firstPacketTime and boostedTrafficBytes are static, so they are shared with
     * calculateCurrentNetworkThroughputKbps, and shutdown resets them for the next run.
     */
    public static class RouteCollectionThread extends Thread {
        public static long firstPacketTime = -1;
        public static long boostedTrafficBytes = 0;
        public boolean running = true;

        public RouteCollectionThread() {
            super("RouteCollectionThread");
        }

        /**
         * Clearing running and interrupting wakes a thread blocked in take. The interrupt is
         * swallowed in run and the loop then sees running false.
         */
        public void shutdown() {
            firstPacketTime = -1;
            boostedTrafficBytes = 0;
            this.running = false;
            packetQueue.clear();
            interrupt();
        }

        @Override
        public void run() {
            super.run();

            while (running) {
                try {
                    IpPacket ipPacket = packetQueue.take();
                    // Skips packets to port 7 and UDP packets to port 123 (17 is the IANA protocol
                    // number for UDP).
                    if (ipPacket.dstPort == 7 || (ipPacket.dstPort == 123 && ipPacket.proto == 17)) {
                        continue;
                    }
                    // Packets to addresses starting with this prefix, and to the single address
                    // checked next, are left out of the statistics.
                    if (ipPacket.dstIp.startsWith("26.26.")) {
                        continue;
                    }
                    if (ipPacket.dstIp.equals("1.0.0.0")) {
                        continue;
                    }

                    if (IpRangeUtils.isLanIp(ipPacket.dstIp)) {
                        continue;
                    }

                    boolean skipPrivateSubnet = false;
                    for (Route privateRoute : IpRangeUtils.privateRoutes) {
                        try {
                            if (privateRoute.shouldNotRoute(ipPacket.dstIp)) {
                                skipPrivateSubnet = true;
                                break;
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            ErrorReporter.report(e);
                        }
                    }

                    if (skipPrivateSubnet) {
                        continue;
                    }

                    // filter proxy server ips
                    if (ProxyManage.getAccIPList().contains(ipPacket.dstIp)) {
                        continue;
                    }


                    UidCacheEntry uidCacheEntry = sUidCacheEntryHelper.find(ipPacket.srcIp,
                            ipPacket.srcPort, ipPacket.dstIp, ipPacket.dstPort, ipPacket.vpnId, ipPacket.proto);

                    // A flow without a cached uid uses -1. That normally finds no game in
                    // sUidGidMaps, so such a packet only adds to a statistic that already exists.
                    int uid = -1;
                    if (uidCacheEntry != null) {
                        uid = uidCacheEntry.uid;
                    }

                    GameRouteLog.Route matchRoute = null;
                    try {
                        for (GameRouteLog.Route route : sRouteCollections) {
                            if (route.address.equals(ipPacket.dstIp + ":" + ipPacket.dstPort) && route.type.equals(ipPacket.getType())) {
                                matchRoute = route;
                                break;
                            }
                        }
                    } catch (ConcurrentModificationException | ArrayIndexOutOfBoundsException e) {
                    }


                    // A new statistic is created only for packets whose uid belongs to a game. The
                    // acc field is set only when the packet carried an acceleration address, which
                    // later marks the route as proxied.
                    if (matchRoute == null) {
                        String localId = sUidGidMaps.get(uid);
                        if (localId != null) {
                            String sip = null;
                            if (!ipPacket.accIp.isEmpty()) {
                                sip = ipPacket.accIp + ":" + ipPacket.accPort;
                            }

                            matchRoute = new GameRouteLog.Route();
                            matchRoute.address = ipPacket.dstIp + ":" + ipPacket.dstPort;
                            matchRoute.totalSize = ipPacket.dataLen;
                            if (ipPacket.upload) {
                                matchRoute.uploadSize = ipPacket.dataLen;
                            } else {
                                matchRoute.downloadSize = ipPacket.dataLen;
                            }
                            matchRoute.acc = sip;
                            matchRoute.count++;
                            matchRoute.localId = localId;
                            matchRoute.gid = Game.toGid(localId);
                            matchRoute.type = ipPacket.getType();

                            sRouteCollections.add(matchRoute);
                        }
                    } else {
                        matchRoute.count++;
                        matchRoute.totalSize += ipPacket.dataLen;
                        if (ipPacket.upload) {
                            matchRoute.uploadSize += ipPacket.dataLen;
                        } else {
                            matchRoute.downloadSize += ipPacket.dataLen;
                        }
                    }

                    // Set by the first packet that passes the filters, whether or not it is
                    // proxied.
                    if (firstPacketTime == -1) {
                        firstPacketTime = SystemClock.elapsedRealtime();
                    }

                    // Only proxied or SNI-proxied routes add to boosted bytes. domainSniProxy
                    // comes from the domain pass below, so it applies from the next packet of that
                    // route onward.
                    if (matchRoute != null && (matchRoute.acc != null || matchRoute.domainSniProxy)) {
                        boostedTrafficBytes += ipPacket.dataLen;
                    }

                    if (matchRoute != null) {
                        // Every domain record for the destination IP adds its domain once. The
                        // flags are copied from each record in turn, so the last matching record
                        // decides them.
                        synchronized (sDomains) {
                            for (DomainRecord dr : sDomains) {
                                if (!ipPacket.dstIp.equals(dr.ip)) continue;
                                if (dr.domain != null && !matchRoute.domains.contains(dr.domain)) {
                                    matchRoute.domains.add(dr.domain);
                                }
                                matchRoute.domainBlackList = dr.blackList;
                                matchRoute.domainSniProxy = dr.sniProxy;
                                matchRoute.routeDomain = dr.routeDomain;
                            }
                        }
                    }
                } catch (InterruptedException e) {

                }
            }
        }
    }
}
