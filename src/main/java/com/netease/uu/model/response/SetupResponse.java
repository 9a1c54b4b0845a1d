/*
 * Holds startup configuration from the server: help links, splash screens, whitelists,
 * dual-channel settings, the server IP, SMS country codes, grey mode, push, media and boost
 * settings. isValid both repairs and checks. It replaces several absent lists and maps with empty
 * ones, filters the domain-IP list and drops a bad grey mode, while failures in required parts
 * reject the whole response. The checks run in order and return early, so a failure skips any
 * defaults that come after it.
 */
package com.netease.uu.model.response;

import c2.IpPatterns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.BaikeUrls;
import com.netease.uu.model.ChannelUri;
import com.netease.uu.model.DomainIPMap;
import com.netease.uu.model.DualChannelUnstableConf;
import com.netease.uu.model.GreyMode;
import com.netease.uu.model.NetworkConditionLevel;
import com.netease.uu.model.SmsCountryCode;
import com.netease.uu.model.SplashScreenConfig;
import com.netease.uu.model.WebWhiteList;
import com.netease.uu.model.score.ScoringDesc;

import utils.RegionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.AppLog;

import com.netease.ps.framework.utils.StringUtils;

public class SetupResponse extends UUNetworkResponse {
  public static final String PUBLISH_POST = "publish_post";
  public static final String COMMENT_POST = "comment_post";
  public static final String FOLLOW_GAME = "follow_game";
  public static final String BROWSE_POST = "browse_post";
  public static final String ENTER_MESSAGE = "enter_message";
  public static final String PAY_SUCCESS = "pay_success";
  public static final String EXIT_CARD_PACKAGE = "exit_card_package";
  @Expose @SerializedName("baike_urls") public BaikeUrls baikeUrls;
  @Expose @SerializedName("splash_screen") public ArrayList<SplashScreenConfig> splashScreenConfigs;
  @Expose @SerializedName("channel_score") public List<ChannelUri> channelScores;
  @Expose @SerializedName("webview_call_whitelist") public ArrayList<WebWhiteList> webCallWhiteList;
  @Expose @SerializedName("enable_dual_channel") public boolean defaultDualChannelEnable;
  @Expose @SerializedName("unstable_network_conf") public DualChannelUnstableConf dualChannelUnstableConf;
  @Expose @SerializedName("server_ip") public String serverIP;
  @Expose @SerializedName("scoring_desc") public List<ScoringDesc> scoringDescList;
  @Expose @SerializedName("sms_country_code") public SmsCountryCode smsCountryCode;
  @Expose @SerializedName("app_open_dialog") public String appOpenDialogId;
  @Expose @SerializedName("built_in_avatars") public ArrayList<String> builtInAvatars;
  /**
   * isValid requires this to be zero or more; a negative value rejects the whole response.
   */
  @Expose @SerializedName("guest_login_entrance_waittime") public short guestLoginEntranceWaitTime;
  @Expose @SerializedName("grey_mode") public GreyMode greyMode;
  /**
   * Named boolean switches; isValid rejects an empty key or a null value, such as {"x": null}.
   */
  @Expose @SerializedName("grayscale_switch") public HashMap<String, Boolean> grayScaleSwitch;
  @Expose @SerializedName("enable_share_bubble") public boolean enableShareBubble;
  @Expose @SerializedName("domain_ip_map") public List<DomainIPMap> domainIPMaps;
  @Expose @SerializedName("device_name_regex") public Map<String, String> deviceNameRegex;
  @Expose @SerializedName("network_condition_level") public List<NetworkConditionLevel> networkLevels;
  @Expose @SerializedName("gms_packages") public List<String> gmsPackages;
  @Expose @SerializedName("package_installer") public List<String> packageInstallers;
  @Expose @SerializedName("enable_u_zone_official_website_guide") public boolean enableUZoneOfficialWebsiteGuide;
  /**
   * pushTiming, pushScene, imageConfig, videoConfig and deviceNameRegex get no default or check in
   * isValid, so they stay null when absent.
   */
  @Expose @SerializedName("push_timing") public List<Integer> pushTiming;
  @Expose @SerializedName("push_scene") public List<String> pushScene;
  @Expose @SerializedName("image_config") public Map<String, String> imageConfig;
  @Expose @SerializedName("video_config") public Map<String, String> videoConfig;
  /**
   * Starts as true and keeps that value unless the server sends the field.
   */
  @Expose @SerializedName("enable_appsflyer") public boolean enableAppsflyer = true;
  @Expose @SerializedName("treasure_box") public boolean enableTreasureBox = false;
  /**
   * Starts as an empty set and threshold starts at 128; isValid checks neither one.
   */
  @Expose @SerializedName("legacy_boost_auth_list") public Set<String> legacyBoostAuthList = new HashSet<>();
  @Expose @SerializedName("boost_auth_low_throughput_threshold") public int boostAuthLowThroughputThreshold = 128;
  /** The keep-alive tutorial page of each phone brand, by PreventKillTutorial's index. */
  @Expose @SerializedName("prevent_kill_tutorials") public List<String> preventKillTutorials;

  @Override
  public boolean isValid() {
    // Help links are required, and failing here returns before any list defaults below are
    // applied.
    if (!StringUtils.isValid(baikeUrls)) return false;

    // A missing splash list becomes empty before allValid, so omitting it is not an error, while
    // one bad entry fails the response.
    if (splashScreenConfigs == null) splashScreenConfigs = new ArrayList<>();
    if (!StringUtils.allValid(splashScreenConfigs)) return false;
    if (channelScores == null) channelScores = new ArrayList<>();
    if (webCallWhiteList == null) webCallWhiteList = new ArrayList<>();
    if (!StringUtils.allValid(channelScores) || !StringUtils.allValid(webCallWhiteList)) return false;
    // Unlike the lists above, this object gets no default here, so its own isValid result decides.
    if (!StringUtils.isValid(dualChannelUnstableConf)) return false;
    // Each switch entry is checked after the null map is replaced, so an absent map passes.
    if (grayScaleSwitch == null) grayScaleSwitch = new HashMap<>();
    for (Map.Entry<String, Boolean> entry : grayScaleSwitch.entrySet()) {
      if (!StringUtils.isNotEmpty(entry.getKey()) || entry.getValue() == null) return false;
    }

    // The IP must be non-empty and must match the IPv4 pattern through find(), which succeeds on a
    // match anywhere in the string unless the pattern itself is anchored.
    if (!StringUtils.isNotEmpty(serverIP) || !IpPatterns.IPv4.matcher(serverIP).find()) return false;

    if (builtInAvatars == null) builtInAvatars = new ArrayList<>();
    if (gmsPackages == null) gmsPackages = new ArrayList<>();
    if (packageInstallers == null) packageInstallers = new ArrayList<>();
    // Domain-IP entries are filtered rather than checked, so bad entries never reject the
    // response.
    domainIPMaps = StringUtils.filterInvalid(domainIPMaps, "域名IP映射数据不合法: ");
    // An invalid grey mode is logged and set to null rather than failing the response; an absent
    // one is simply left null.
    if (greyMode != null && !StringUtils.isValid(greyMode)) {
      AppLog.Holder.INSTANCE.log("DATA", "黑白模式数据不合法: " + greyMode);
      greyMode = null; // 数据异常时置空即可
    }
    // Final checks: the avatar strings, the network level entries, a non-negative guest-login
    // wait, and an SMS country code that may fail its check only when RegionUtils reports the
    // mainland.
    return (StringUtils.isValidStringList(builtInAvatars)
        && StringUtils.allValid(networkLevels)
        && (StringUtils.isValid(smsCountryCode) || RegionUtils.isInMainland())
        && guestLoginEntranceWaitTime >= 0);
  }
}
