/*
 * Carries the full acceleration setup a server returns: the account, node lists, routing and
 * hijack rules, ping targets and feature switches. isValid runs on the Gson-filled fields. It
 * reassigns each list to its filtered form, turns some nulls into empty lists, rejects the reply
 * at the first hard failure and forces vendingBackgroundBoost off on some devices. When
 * pseudoBoost is set, clearRulesIfPseudoBoost empties the routing rules and turns off the boost
 * switches, while acc and account are left alone.
 */
package com.netease.uu.model.response;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.activity.DebugActivity;
import com.netease.uu.model.Acc;
import com.netease.uu.model.AccConfig;
import com.netease.uu.model.Account;
import com.netease.uu.model.BanList;
import com.netease.uu.model.Host;
import com.netease.uu.model.IPPortHijack;
import com.netease.uu.model.MultiPathConfig;
import com.netease.uu.model.Ping;
import com.netease.uu.model.Route;
import com.netease.uu.model.RouteDomain;

import utils.RegionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.AppLog;

import we.GsonHelper;

import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.utils.VersionUtils;

public class AccResponse extends UUNetworkResponse {

    @SerializedName("account")
    @Expose
    public Account account;

    @SerializedName("acc")
    @Expose
    public List<Acc> acc;

    @SerializedName("enable_multi_path_acc")
    @Expose
    public boolean enableMultiPathAcc = false;

    @SerializedName("multi_path_config")
    @Expose
    public MultiPathConfig multiPathConfig;

    @SerializedName("multi_path_acc")
    @Expose
    public List<List<Acc>> multiPathAcc;

    @SerializedName("hosts")
    @Expose
    public List<Host> hosts;

    @SerializedName("ip_port_hijack")
    @Expose
    public List<IPPortHijack> ipPortHijacks;

    @SerializedName("route")
    @Expose
    public ArrayList<Route> route;

    @SerializedName("route_domains")
    @Expose
    public ArrayList<RouteDomain> routeDomains;

    @SerializedName("banlist")
    @Expose
    public List<BanList> banlist;

    @SerializedName("process_boost")
    @Expose
    public boolean processBoost = false;

    @SerializedName("white_list_boost")
    @Expose
    public boolean whiteListBoost = false;

    /**
     * Read from need_check_background_application_v2; isValid sets it to false on unsupported
     * versions, on Smartisan devices and in oversea regions.
     */
    @Expose
    @SerializedName("need_check_background_application_v2")
    public boolean vendingBackgroundBoost = false;

    @Expose
    @SerializedName("block_dot")
    public boolean blockDoT = false;

    /**
     * After isValid this is either empty or holds exactly two entries.
     */
    @SerializedName("tcpip_over_udp_port_range")
    @Expose
    public List<Integer> tcpIpOverUdpPortRange;

    @Expose
    @SerializedName("game_region_echo")
    public Map<String, Ping> gameRegionEcho;

    @SerializedName("game_ping")
    @Expose
    public Ping ping;

    @SerializedName("check_apk_signature")
    @Expose
    public boolean checkApkSignature;

    @SerializedName("enable_logcat_log")
    @Expose
    public boolean enableLogcatLog;

    @SerializedName("client_ip")
    @Expose
    public String clientIP;

    /** The VPN's network stack: "system" or "netguard". */
    @SerializedName("network_stack")
    @Expose
    public String networkStack;

    @SerializedName("intercept_game_login_url")
    @Expose
    public boolean interceptGameLoginUrl;

    @SerializedName("clipboard_url_regexp")
    @Expose
    public String clipBoardUrlRegExp;

    @SerializedName("clipboard_dialog_content")
    @Expose
    public String clipBoardDialogContent;

    @SerializedName("clipboard_dialog_positive")
    @Expose
    public String clipBoardDialogPositive;

    @Expose
    @SerializedName("config")
    public AccConfig config;

    /**
     * When true, clearRulesIfPseudoBoost wipes the rule lists and boost flags.
     */
    @Expose
    @SerializedName("pseudo_boost_v2")
    public boolean pseudoBoost = false;

    /**
     * Only acts when pseudoBoost is true. The four rule lists are cleared directly and must be
     * non-null, while the region echo map, the multi-path lists and the multi-path config are
     * touched only if present.
     */
    public void clearRulesIfPseudoBoost() {
        if (this.pseudoBoost) {
            // 伪加速时清空所有加速规则
            route.clear();
            ipPortHijacks.clear();
            hosts.clear();
            routeDomains.clear();
            processBoost = false;
            whiteListBoost = false;
            vendingBackgroundBoost = false;
            enableMultiPathAcc = false;
            if (gameRegionEcho != null) {
                gameRegionEcho.clear();
            }
            if (multiPathAcc != null) {
                multiPathAcc.clear();
            }
            // The config object is kept, but its white lists are nulled and its sproxy preference
            // is disabled.
            if (multiPathConfig != null) {
                multiPathConfig.setTcpWhiteList(null);
                multiPathConfig.setUdpWhiteList(null);
                multiPathConfig.setUseSproxyIfBetter(false);
            }
        }
    }

    /**
     * Value of networkStack naming the system stack.
     */
    public static final String STACK_SYSTEM = "system";

    /**
     * Checks run in a fixed order and return false at the first hard failure: invalid account,
     * empty node list after filtering, invalid config, invalid routeDomains, an invalid game or
     * region ping, a port range not of size two, or missing clipboard texts. Filtering done before
     * a failure stays in the fields.
     */
    @Override
    public boolean isValid() {
        List<Host> hosts = DebugActivity.debugHosts;
        if (!StringUtils.isValidObject(account)) {
            AppLog.Holder.INSTANCE.log("DATA", "加速账号不合法: " + new GsonHelper().toJson(this.account));
            return false;
        }
        // The field is reassigned to what filterInvalid returns, so callers read the filtered list
        // afterwards.
        this.acc = StringUtils.filterInvalid(this.acc, "无效的加速节点: ");
        // Each inner multi-path list is filtered in place by index, and only when multi-path is
        // enabled.
        if (enableMultiPathAcc && this.multiPathAcc != null) {
            for (int i = 0; i < multiPathAcc.size(); i++) {
                this.multiPathAcc.set(i, StringUtils.filterInvalid(this.multiPathAcc.get(i), "无效的多线路加速节点: "));
            }
        }

        // An invalid multi-path config is only logged and does not fail validation.
        if (enableMultiPathAcc
                && this.multiPathConfig != null
                && !this.multiPathConfig.isValid()) {
            AppLog.Holder.INSTANCE.log("DATA", "多线路加速配置不合法: " + new GsonHelper().toJson(this.multiPathConfig));
        }

        this.hosts = StringUtils.filterInvalid(this.hosts, "无效的sni: ");
        this.ipPortHijacks = StringUtils.filterInvalid(this.ipPortHijacks, "无效的IP端口劫持规则: ");
        // Checked after filtering, so a list whose nodes all fail validation is rejected too.
        if (this.acc.isEmpty()) {
            AppLog.Holder.INSTANCE.log("DATA", "加速节点列表为空");
            return false;
        }
        // The cast keeps the field's ArrayList type.
        this.route = (ArrayList<Route>) StringUtils.filterInvalid(this.route, "无效的路由表: ");
        this.banlist = StringUtils.filterInvalid(this.banlist, "无效的banlist: ");

        if (!StringUtils.isValidObject(config)) {
            AppLog.Holder.INSTANCE.log("DATA", "节点配置不合法: " + new GsonHelper().toJson(config));
            return false;
        }

        // A missing route_domains key becomes an empty list before the isValidList check.
        if (this.routeDomains == null) {
            this.routeDomains = new ArrayList<>();
        }

        if (!StringUtils.isValidList(this.routeDomains)) {
            AppLog.Holder.INSTANCE.log(
                    "DATA", "routeDomains列表不合法: " + new GsonHelper().toJson(this.routeDomains));
            return false;
        }

        // The game ping is optional, but a present one must be valid.
        if (this.ping != null && !StringUtils.isValidObject(this.ping)) {
            AppLog.Holder.INSTANCE.log("DATA", "无效的测速节点: " + new GsonHelper().toJson(this.ping));
            return false;
        }
        // One invalid region ping rejects the whole reply.
        if (this.gameRegionEcho != null) {
            for (Ping ping : this.gameRegionEcho.values()) {
                if (!StringUtils.isValidObject(ping)) {
                    AppLog.Holder.INSTANCE.log(
                            "DATA",
                            "无效的游戏区域测速节点: " + new GsonHelper().toJson(ping));
                    return false;
                }
            }
        }

        // Absent means an empty list; a present one must have exactly two entries, so [1000, 2000]
        // passes and [1000] fails.
        if (this.tcpIpOverUdpPortRange == null) {
            this.tcpIpOverUdpPortRange = new ArrayList<>();
        } else if (this.tcpIpOverUdpPortRange.size() != 2) {
            AppLog.Holder.INSTANCE.log(
                    "DATA",
                    "tcpIpOverUdpPortRange 大小异常 "
                            + new GsonHelper().toJson(this.tcpIpOverUdpPortRange));
            return false;
        }

        // Background-application checking is forced off on unsupported versions, when the brand or
        // manufacturer is Smartisan, and in oversea regions.
        if (!VersionUtils.isSupported()
                || (Build.BRAND.equalsIgnoreCase("smartisan")
                        || Build.MANUFACTURER.equalsIgnoreCase("smartisan"))
                || RegionUtils.isOversea()) {
            this.vendingBackgroundBoost = false;
        }

        // Intercepting game login URLs needs a non-empty clipboard regexp.
        if (this.interceptGameLoginUrl) {
            if (TextUtils.isEmpty(this.clipBoardUrlRegExp)) {
                AppLog.Holder.INSTANCE.log("DATA", "interceptGameLoginUrl不为空但clipBoardUrlRegExp为空");
                return false;
            }
        }

        // A clipboard regexp in turn needs both dialog content and positive-button text, so a
        // regexp with no content fails.
        if (!TextUtils.isEmpty(this.clipBoardUrlRegExp)) {
            if (TextUtils.isEmpty(this.clipBoardDialogContent)) {
                AppLog.Holder.INSTANCE.log("DATA", "clipBoardUrlRegExp不为空但clipBoardDialogContent为空");
                return false;
            }
            if (TextUtils.isEmpty(this.clipBoardDialogPositive)) {
                AppLog.Holder.INSTANCE.log("DATA", "clipBoardUrlRegExp不为空但clipBoardDialogPositive为空");
                return false;
            }
        }

        return true;
    }
}
