/*
 * Logs one info line per boost proxy under the BOOST tag, giving the node's ip:port and its number
 * of boost results as the game count; with no proxies, nothing is logged.
 */
package base.kit.app.stats.connection;

import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.vpn.ProxyModel;

import logging.AppLog;

/**
 * Writes the boost's connections to the app log: each proxy node in use and how many games go
 * through it.
 */
public final class ConnectionStats {
    private ConnectionStats() {
    }

    public static void report() {
        for (ProxyModel model : ProxyManage.getBoostProxyListCopy()) {
            AppLog.Holder.INSTANCE.info("BOOST", "连接统计: " + model.acc.ip + ":" + model.acc.port
                    + " 游戏数 " + model.getBoostResults().size());
        }
    }
}
