/*
 * A plain mutable holder of one game's boost rules and live figures, written by the code that
 * builds it and read by routing threads. Only routes has guarded writes. addRoute swaps in a new
 * list under the object's lock, so readers holding the old list keep iterating it unchanged. Every
 * other field is written and read without synchronization.
 */
package boost;

import com.netease.uu.model.Host;
import com.netease.uu.model.IPPortHijack;
import com.netease.uu.model.Ping;
import com.netease.uu.model.Route;
import com.netease.uu.model.RouteDomain;
import com.netease.uu.vpn.TProxyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The boost rules of one game on one proxy (its "route model"): the routes, host (SNI), hijack and
 * route-domain rules from the acc response, the switches that ProxyManage's routing decisions read,
 * and the live figures (ping, loss, improvement) that the boost screen shows. Built by
 * RouteUtils.buildRoute and attached to a ProxyModel by ProxyManage.addGameRoute.
 */
public class BoostResult {
    public String localId;
    /** SystemClock.elapsedRealtime() of the boost; -1 keeps the result out of the boost list. */
    public long boostTime = -1;
    /** Wall-clock start, from which the screen counts the boosted time. */
    public long startTime = System.currentTimeMillis();

    public List<Route> routes = new ArrayList<>();
    public List<RouteDomain> routeDomains = new ArrayList<>();
    public List<Host> hosts = new ArrayList<>();
    public List<IPPortHijack> hijacks = new ArrayList<>();
    public List<TProxyInfo> tproxies = new ArrayList<>();

    /** Uid-based (process) boost: traffic of the game's uid matched by route domains. */
    public boolean routeDomainEnabled;
    public boolean backgroundBoost;
    public boolean whiteListBoost;
    public boolean pseudoBoost;
    public boolean singleBoost;
    public boolean multiPath;
    public boolean preferSproxy;
    public boolean doubleAssurance;
    public boolean tcpipOverUdp;
    public List<Integer> tcpipPortRange = new ArrayList<>();
    public List<List<Integer>> tcpMultiPathPortRanges = new ArrayList<>();
    public List<List<Integer>> udpMultiPathPortRanges = new ArrayList<>();
    /** Per ISO code (or CN province name): the RTT difference, in ms, logged with tproxy picks. */
    public Map<String, Integer> rttDiffThresholds = new HashMap<>();

    /** The game's own ping server, measured directly for the before/after chart. */
    public Ping pingServer;

    /** Last measured ping (ms) and loss (whole percent) of the proxy, and the network type. */
    public int ping;
    public int lossRate;
    public int networkType;
    /** What the info panel shows: loss and ping reduction, and the improvement, in percent/ms. */
    public int lossAmplitude;
    public int pingAmplitude;
    public int improveAmplitude;

    /**
     * Returns the current list itself, which later addRoute calls replace but never modify.
     */
    public List<Route> getRoutes() {
        return routes;
    }

    /**
     * Synchronized so that two concurrent adders cannot copy the same list and lose one route.
     * Each call copies the whole list.
     */
    public synchronized void addRoute(Route route) {
        // Copy on write: the routing threads iterate the list without a lock.
        List<Route> copy = new ArrayList<>(routes);
        copy.add(route);
        // The new list is published only once it is complete, so no reader sees a half-added
        // route.
        routes = copy;
    }
}
