/*
 * Holds the app-wide settings the server sends, where field initializers give defaults for keys
 * the JSON omits. isValid fills null list fields and a blank download host with fallbacks. It then
 * accepts the reply only if config and reinstallConfig are valid, both string lists are non-empty
 * and tabs is a valid list.
 */
package com.netease.uu.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.Config;
import com.netease.uu.model.ReinstallConfig;
import com.netease.uu.model.Tab;

import java.util.ArrayList;
import java.util.List;

import com.netease.ps.framework.utils.StringUtils;

public class ConfigResponse extends UUNetworkResponse {

    @Expose
    @SerializedName("config")
    public Config config;

    @Expose
    @SerializedName("reinstall_config")
    public ReinstallConfig reinstallConfig;

    @Expose
    @SerializedName("allow_redirect_to_official_website")
    public boolean allowRedirectToOfficialWebsite;

    /**
     * Stays 600000 when account_limit_duration is absent.
     */
    @SerializedName("account_limit_duration")
    @Expose
    public int accountLimitDuration = 600000;

    /**
     * Stays 600000 when discovery_auto_refresh_interval is absent.
     */
    @SerializedName("discovery_auto_refresh_interval")
    @Expose
    public long discoveryAutoRefreshInterval = 600000;

    @SerializedName("show_download")
    @Expose
    public boolean showDownload;

    @SerializedName("disallowed_application")
    @Expose
    public List<String> disallowedApplications;

    @Expose
    @SerializedName("validate_virtual_apk_sign")
    public boolean checkVirtualApkSign;

    @Expose
    @SerializedName("enable_tcp_encryption")
    public boolean enableTcpEncryption;

    @Expose
    @SerializedName("show_detail")
    public boolean showDetail = false;

    @Expose
    @SerializedName("4g_assit_default_switch_on")
    public boolean wifi4GAssistSwitchDefaultOn = false;

    @Expose
    @SerializedName("http_proxy_base_port")
    public int httpProxyBasePort;

    @Expose
    @SerializedName("enable_xysdk")
    public boolean enableXYSDK = false;

    @Expose
    @SerializedName("enable_rear_delay")
    public boolean enableRearDelay = false;

    @Expose
    @SerializedName("ensure_gms_availability")
    public boolean ensureGMSAvailability;

    @Expose
    @SerializedName("enable_android_push")
    public boolean enablePush = false;

    @Expose
    @SerializedName("check_game_upgrade_keepalive")
    public long checkGameUpgradeKeepAlive;

    @Expose
    @SerializedName("third_part_download_host")
    public String thirdPartDownloadHost;

    /**
     * Starts as an empty list, so an absent tabs key still hands isValidList a list.
     */
    @Expose @SerializedName("tabs")
    public ArrayList<Tab> tabs = new ArrayList<>();

    /**
     * Default id kept when gms_helper_gid is absent.
     */
    @Expose @SerializedName("gms_helper_gid")
    public String gmsHelperGid = "5e55eca13fdc4b49293cd2c0";

    @Expose
    @SerializedName("block_quic")
    public boolean blockQuic = true;

    @Expose
    @SerializedName("enable_ocr")
    public boolean enableOCR = true;

    @Expose
    @SerializedName("ocr_sk")
    public String ocrSK = "";

    @Expose @SerializedName("show_community_tab")
    public boolean showCommunityTab = true;

    @Expose
    @SerializedName("enable_all_game_event_collect")
    public boolean enableAllGameEventCollect;

    @Expose
    @SerializedName("disable_oversea_download")
    public boolean disableOverseaDownload;

    /**
     * Default toast text kept when the server omits this key; the next field works the same way.
     */
    @Expose
    @SerializedName("uu_adult_check_before_download_success_toast")
    public String uuAdultCheckBeforeDownloadSuccessToast = "您已通过实名认证，已满18周岁，可进行下载。";

    @Expose
    @SerializedName("urs_adult_check_before_download_success_toast")
    public String ursAdultCheckBeforeDownloadSuccessToast = "您已通过示例账号服务体系实名认证，已满18周岁，可进行下载。";

    @Expose
    @SerializedName("domain_black_list")
    public ArrayList<String> domainBlackList;

    /**
     * Mutates the fields before checking them, so a second call gives the same outcome as the
     * first.
     */
    @Override
    public boolean isValid() {
        // Null lists become empty here, so the isNotEmptyList checks below see an empty list
        // rather than null; a reply without domain_black_list reaches that check with zero
        // entries.
        if(domainBlackList == null){
            domainBlackList = new ArrayList<String>();
        }

        // A null or empty host falls back to a fixed default host.
        if(!StringUtils.isNotEmpty(thirdPartDownloadHost)){
            thirdPartDownloadHost = "downloads.example";
        }

        if(disallowedApplications == null){
            disallowedApplications = new ArrayList<String>();
        }

        // Every check must hold; a single failing one, such as an invalid tab, rejects the whole
        // reply.
        return StringUtils.isValidObjects(config, reinstallConfig)
                && StringUtils.isNotEmptyList(disallowedApplications)
                && StringUtils.isNotEmptyList(domainBlackList)
                && StringUtils.isValidList(tabs);
    }
}
