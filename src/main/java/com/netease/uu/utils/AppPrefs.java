package com.netease.uu.utils;

import config.AppBuildInfo;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.response.PopupResponse;
import com.netease.uu.model.Tab;
import com.netease.uu.model.SplashScreenConfig;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.netease.uu.event.CheckVersionResult;
import com.netease.uu.model.BaikeUrls;
import com.netease.uu.model.Game;
import com.netease.uu.model.UserTitle;
import com.netease.uu.model.response.ConfigResponse;
import com.netease.uu.model.response.SetupResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import we.GsonHelper;

/**
 * The app's settings and state that last across starts, kept in the default SharedPreferences.
 */
public class AppPrefs {

    /**
     * Set by UUApplication when the process starts.
     */
    public static SharedPreferences preferences;

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static SharedPreferences getPrefs() {
        return preferences;
    }

    public static SharedPreferences prefs() {
        return preferences;
    }

    /**
     * True once the user agreed to the user agreement shown at the first start.
     */
    public static boolean isUserAgreementAccepted() {
        return preferences.getBoolean("have_displayed_agreement_when_launch_0", false);
    }

    public static void acceptUserAgreement() {
        preferences.edit().putBoolean("have_displayed_agreement_when_launch_0", true).apply();
    }

    /**
     * The session of the device login, which requests carry; null before the first login.
     */
    public static String getSessionId() {
        return preferences.getString("session_id", null);
    }

    /** The device login's session, which the user's own requests need. */
    public static String getUserToken() {
        return getSessionId();
    }

    public static void setSessionId(String sessionId) {
        preferences.edit().putString("session_id", sessionId).apply();
    }

    /**
     * The last valid setup from the server, or null.
     */
    public static SetupResponse getSetupResponse() {
        String json = preferences.getString("setup_response", null);
        return json == null ? null : new GsonHelper().fromJson(json, SetupResponse.class);
    }

    /**
     * The stored setup reply as last read by loadSetupResponse (or AppConfig.ensureLoaded); null
     * while none is stored.
     */
    public static SetupResponse setupResponse;

    public static void loadSetupResponse() {
        setupResponse = getSetupResponse();
    }

    public static void saveSetupResponse(SetupResponse response) {
        preferences.edit().putString("setup_response", new GsonHelper().toJson(response)).apply();
    }

    // ---- Account (login, profile, Me tab) ----

    /**
     * The phone numbers that logged in on this device, each with its country code.
     */
    public static Map<String, String> getPhoneCountryCodes() {
        Map<String, String> codes = new GsonHelper().fromJson(preferences.getString("phone_country_codes", null),
                new TypeToken<LinkedHashMap<String, String>>() {}.getType());
        return codes == null ? new LinkedHashMap<>() : codes;
    }

    /**
     * After a login by phone: the number joins the saved ones, and the next login screen starts
     * with it and its country code.
     */
    public static void savePhoneLogin(String countryCode, String phoneNumber) {
        Map<String, String> codes = getPhoneCountryCodes();
        codes.put(phoneNumber, countryCode);
        preferences.edit().putString("phone_country_codes", new GsonHelper().toJson(codes))
                .putString("latest_login_country_code", countryCode)
                .putString("latest_login_phone_number", phoneNumber).apply();
    }

    /**
     * When the screen of a scene ("login", "new_phone", ...) may ask for another verification code
     * by SMS (type 0) or voice call (type 1), in ms since the epoch; -1 when it never asked.
     */
    public static long getCountDownEnd(int type, String scene) {
        return preferences.getLong("verify_code_lock_" + scene + "_" + type, -1);
    }

    public static void setCountDownEnd(int type, String scene, long end) {
        preferences.edit().putLong("verify_code_lock_" + scene + "_" + type, end).apply();
    }

    public static long getLockTime(int type, String scene) {
        return getCountDownEnd(type, scene);
    }

    public static void setLockTime(int type, String scene, long end) {
        setCountDownEnd(type, scene, end);
    }

    public static long getVerifyCodeLockEnd(int type, String scene) {
        return getCountDownEnd(type, scene);
    }

    public static void setVerifyCodeLockEnd(int type, String scene, long end) {
        setCountDownEnd(type, scene, end);
    }

    /**
     * Whether the login screens start with the agreement box ticked: once a login has gone through
     * with it ticked.
     */
    public static boolean isLoginAgreementChecked() {
        return preferences.getBoolean("have_checked_agreement_when_login_0", false);
    }

    public static void onUserLoggedIn() {
        preferences.edit().putBoolean("have_checked_agreement_when_login_0", true).apply();
    }

    /**
     * The help pages that the setup names; null before the first setup.
     */
    public static BaikeUrls getBaikeUrls() {
        SetupResponse setup = getSetupResponse();
        return setup == null ? null : setup.baikeUrls;
    }

    /**
     * The remote configuration of features (the setup).
     */
    public static SetupResponse getRemoteConfig() {
        return getSetupResponse();
    }

    /**
     * How often the user was asked to set a nickname and avatar of their own.
     */
    public static int getPromptCount(String userId) {
        return preferences.getInt("modify_user_info_prompt_" + userId, 0);
    }

    public static void increasePromptCount(String userId) {
        preferences.edit().putInt("modify_user_info_prompt_" + userId, getPromptCount(userId) + 1).apply();
    }

    /**
     * The last update check's result (the settings' red point); null before the first check.
     */
    public static CheckVersionResult getCheckVersionResult() {
        return new GsonHelper().fromJson(preferences.getString("check_version_result", null), CheckVersionResult.class);
    }

    public static void saveCheckVersionResult(CheckVersionResult result) {
        preferences.edit().putString("check_version_result", new GsonHelper().toJson(result)).apply();
    }

    /**
     * The days the user last opened the card package and the help center: the server shows their
     * red points for what is newer.
     */
    public static String getVipDate() {
        return preferences.getString("vip_date", null);
    }

    public static String getFeedbackDate() {
        return preferences.getString("feedback_date", null);
    }

    public static void clearCardPackageRedPoint() {
        preferences.edit().putString("vip_date", today()).apply();
    }

    public static void clearFeedbackRedPoint() {
        preferences.edit().putString("feedback_date", today()).apply();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * How often the user clicked the VIP card entrance of an id (its click limit).
     */
    public static int getVipEntranceClickTimes(String id) {
        return preferences.getInt("vip_entrance_click_" + id, 0);
    }

    public static void recordVipEntranceClick(String id) {
        preferences.edit().putInt("vip_entrance_click_" + id, getVipEntranceClickTimes(id) + 1).apply();
    }

    // Display counters of the marquee banners (model.Marquee writes them under these keys).

    /** Today as {year, day of the year}: the part of the daily counters' keys that changes at midnight. */
    public static int[] getToday() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        return new int[]{calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.DAY_OF_YEAR)};
    }

    private static int getDailyCount(String prefix, String id) {
        int[] day = getToday();
        return preferences.getInt(String.format(java.util.Locale.getDefault(), prefix + "_%s_%d_%d", id, day[0], day[1]), 0);
    }

    public static int getDailyCloseTimes(String id) {
        return getDailyCount("marquee_daily_close_time", id);
    }

    public static int getCloseTimes(String id) {
        return preferences.getInt(String.format(java.util.Locale.getDefault(), "marquee_close_time_%s", id), 0);
    }

    public static int getDailyDisplayTimes(String id) {
        return getDailyCount("marquee_display_time", id);
    }

    public static int getDailyViewContentTimes(String id) {
        return getDailyCount("marquee_view_daily_content_time", id);
    }

    public static int getViewContentTimes(String id) {
        return preferences.getInt(String.format(java.util.Locale.getDefault(), "marquee_view_content_time_%s", id), 0);
    }

    // The boost's settings.

    /** The server's fixed addresses of its own domains (setup): traffic to them is never boosted. */
    public static java.util.List<com.netease.uu.model.DomainIPMap> getDomainIPMaps() {
        SetupResponse setup = getSetupResponse();
        return setup == null || setup.domainIPMaps == null ? new java.util.ArrayList<>() : setup.domainIPMaps;
    }

    /** Double assurance (Wi-Fi plus cellular) as the user set it; off until set. */
    public static boolean isDoubleAssuranceEnabled() {
        return preferences.getBoolean("double_assurance_enabled", false);
    }

    public static void setDoubleAssuranceEnabled(boolean enabled) {
        preferences.edit().putBoolean("double_assurance_enabled", enabled).apply();
    }

    /** Double assurance turned on for everyone by the server (setup's enable_dual_channel). */
    public static boolean isDoubleAssuranceForced() {
        SetupResponse setup = getSetupResponse();
        return setup != null && setup.defaultDualChannelEnable;
    }

    /** Double assurance in force: set by the user or by the server for everyone. */
    public static boolean isDualChannelEnabled() {
        return isDoubleAssuranceEnabled() || isDoubleAssuranceForced();
    }

    /** Whether the boost chart adds each node's rear delay to the boosted line; on until set. */
    public static boolean isChartRearDelayEnabled() {
        return preferences.getBoolean("chart_rear_delay_enabled", true);
    }

    /** Whether the U-Zone translation of the package is on. */
    public static void setTranslateEnabled(String packageName, boolean enabled) {
        preferences.edit().putBoolean("translate_enabled_" + packageName, enabled).apply();
    }

    /** The periodic check for game updates; on until the user turns it off. */
    public static boolean isGameUpgradeCheckEnabled() {
        return preferences.getBoolean("game_upgrade_check_enabled", true);
    }

    /** The marquee last shown, so that showing it again is not counted twice. */
    public static String getLastMarqueeId() {
        return preferences.getString("last_marquee_id", null);
    }

    public static void setLastMarqueeId(String id) {
        preferences.edit().putString("last_marquee_id", id).apply();
    }

    /**
     * The gid of the area game that the user picked for this merge game, or null before a pick.
     */
    public static String getAreaForGame(Game mergeGame) {
        return preferences.getString("merge_game_area_" + mergeGame.gid, null);
    }

    /** Whether a game that needs a newer app can send the user to the update (the app checks for its own updates). */
    public static boolean isUZoneUpgradeSupported() {
        return PackageSettings.isVersionCheckSupported();
    }

    /**
     * The title that the user shows beside their name in comments, or null when none is chosen.
     */
    public static UserTitle getCommentUserState() {
        String json = preferences.getString("comment_user_title", null);
        return json == null ? null : new GsonHelper().fromJson(json, UserTitle.class);
    }

    /** The area game picked for a merge game, by its localId (getAreaForGame reads it too). */
    public static void saveSelectedSubGame(Game mergeGame, Game areaGame) {
        preferences.edit().putString("merge_game_area_" + mergeGame.gid, areaGame.localId).apply();
    }

    public static String getSelectedSubGameId(Game mergeGame) {
        return getAreaForGame(mergeGame);
    }

    /** The stored pick of a merge game (MergeGameButton's name for getAreaForGame). */
    public static String getGameValue(Game mergeGame) {
        return getAreaForGame(mergeGame);
    }

    // The game catalogue (discover, all games, search, asking for a game).

    /**
     * Whether tapping the games tab again refreshes the discover feed when it is not at its top.
     */
    public static boolean shouldAutoRefreshDiscover() {
        return preferences.getBoolean("discover_auto_refresh", true);
    }

    public static void clearAllGameRedPoint() {
        preferences.edit().putBoolean("all_game_red_point", false).apply();
    }

    public static void clearPreviewRedPoint() {
        preferences.edit().putBoolean("preview_game_red_point", false).apply();
    }

    public static boolean shouldLogAddGameClick() {
        return preferences.getBoolean("log_add_game_click", true);
    }

    public static boolean isGameIconClickLogEnabled() {
        return preferences.getBoolean("log_game_icon_click", true);
    }

    /**
     * Game rows as cards that open the game's detail page when tapped.
     */
    public static boolean isCardStyleEnabled() {
        return preferences.getBoolean("game_card_style", true);
    }

    /**
     * Whether game buttons offer the download of the game (else they lead to where it can be
     * had), and whether they may lead to another store.
     */
    public static boolean isShowDownload() {
        return preferences.getBoolean("show_download", true);
    }

    public static boolean isAllowRedirect() {
        return preferences.getBoolean("allow_redirect", false);
    }

    public static boolean isFeedbackNotificationDialogShown() {
        return preferences.getBoolean("feedback_notification_dialog_shown", false);
    }

    public static void setFeedbackNotificationDialogShown() {
        preferences.edit().putBoolean("feedback_notification_dialog_shown", true).apply();
    }

    /**
     * Records that the user has just asked for a missing game (the next ask waits for the
     * cool-down).
     */
    public static void markGamePosted() {
        preferences.edit().putLong("game_posted_time", System.currentTimeMillis()).apply();
    }

    /**
     * When the user last asked for a missing game (epoch ms), 0 if never.
     */
    public static long getGamePostedTime() {
        return preferences.getLong("game_posted_time", 0);
    }

    /**
     * When list videos start by themselves: 0 on Wi-Fi only, 1 always, 2 never.
     */
    public static int getVideoAutoPlayOption() {
        int option = preferences.getInt("video_auto_play_option", 0);
        return option >= 0 && option <= 2 ? option : 0;
    }

    public static void setVideoAutoPlayOption(int option) {
        preferences.edit().putInt("video_auto_play_option", option).apply();
    }

    /**
     * Whether the user has allowed videos to play on mobile data.
     */
    public static boolean isAutoPlayOnMobileEnabled() {
        return preferences.getBoolean("video_play_on_mobile", false);
    }

    public static void setAutoPlayOnMobileEnabled(boolean enabled) {
        preferences.edit().putBoolean("video_play_on_mobile", enabled).apply();
    }

    public static boolean isMobileAutoPlayEnabled() {
        return isAutoPlayOnMobileEnabled();
    }

    /**
     * The last config reply from the server (GET /config), or null before the first one.
     */
    public static ConfigResponse getConfig() {
        String json = preferences.getString("config", null);
        return json == null ? null : new GsonHelper().fromJson(json, ConfigResponse.class);
    }

    public static void setConfig(ConfigResponse config) {
        preferences.edit().putString("config", new GsonHelper().toJson(config)).apply();
    }

    /** Whether the server offers push messages on Android (config's enable_android_push). */
    public static boolean isPushAllowed() {
        ConfigResponse config = getConfig();
        return config != null && config.enablePush;
    }

    /** The user's push switch (settings); on until the user turns it off. */
    public static boolean isPushEnabled() {
        return preferences.getBoolean("push_enabled", true);
    }

    public static void setPushEnabled(boolean enabled) {
        preferences.edit().putBoolean("push_enabled", enabled).apply();
    }

    // ---- Home (boot, home tabs) ----

    /** The distribution channel of this build. */
    public static String getChannel() {
        return AppBuildInfo.channel;
    }

    /** Whether the device has logged in to the server (it holds a session). */
    public static boolean isUserAuthenticated() {
        return getSessionId() != null;
    }

    public static String getLoginSession() {
        return getSessionId();
    }

    /** Why the app was upgraded to another channel, logged once at the next start (null clears it). */
    public static void setUpgradeReason(String reason) {
        preferences.edit().putString("upgrade_reason", reason).apply();
    }

    public static void setGaccCode(String gaccCode) {
        preferences.edit().putString("gacc_code", gaccCode).apply();
    }

    public static void setAccount(String account) {
        preferences.edit().putString("account", account).apply();
    }

    /** The region (country code) of the last boot; null before the first. */
    public static String getSavedRegion() {
        return preferences.getString("saved_region", null);
    }

    public static int getSavedVersionCode() {
        return preferences.getInt("saved_version_code", -1);
    }

    public static void setSavedVersionCode(int versionCode) {
        preferences.edit().putInt("saved_version_code", versionCode).apply();
    }

    public static void clearConfig() {
        preferences.edit().remove("config").apply();
    }

    public static void clearSetup() {
        preferences.edit().remove("setup_response").apply();
        setupResponse = null;
    }

    /** Each boot: the boot's region is kept, so the next boot sees whether it changed. */
    public static void prepareBoot() {
        preferences.edit().putString("saved_region", LocaleUtils.getRegion()).apply();
    }

    /** The config that the app runs with: the stored one. */
    public static ConfigResponse getRuntimeSetting() {
        return getConfig();
    }

    /**
     * The splash to show at this start: the first one of the stored setup that is enabled, valid
     * now, and shown fewer times than it may be (0: no limit); null for none.
     */
    public static SplashScreenConfig getSplashScreenConfig() {
        SetupResponse setup = getSetupResponse();
        if (setup == null || setup.splashScreenConfigs == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        for (SplashScreenConfig config : setup.splashScreenConfigs) {
            if (config != null && config.isValid() && config.enable && config.beginTime <= now && now <= config.endTime
                    && (config.displayTimes <= 0 || getSplashPlayCount(config.id) < config.displayTimes)) {
                return config;
            }
        }
        return null;
    }

    public static int getSplashPlayCount(String id) {
        return preferences.getInt("splash_play_count_" + id, 0);
    }

    public static void setSplashPlayCount(String id, int count) {
        preferences.edit().putInt("splash_play_count_" + id, count).apply();
    }

    /** Discover (the games feed) is on when the config names its tab. */
    public static boolean isDiscoverEnabled() {
        ConfigResponse config = getConfig();
        if (config == null || config.tabs == null) {
            return false;
        }
        for (Tab tab : config.tabs) {
            if (tab != null && "discover".equals(tab.id)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user has games of their own (the boost list is not empty). */
    public static boolean hasMyGames() {
        return !AppDatabase.getInstance().boostDao().getBoostList().isEmpty();
    }

    /** The setup's switches for the signed-in user (treasure box...); null before the first setup. */
    public static SetupResponse getUserConfig() {
        return getSetupResponse();
    }

    // The dates when the user last saw each part with a red point (null for never).

    /**
     * The notices have been seen (today): their red point goes until newer ones come.
     */
    public static void clearNoticeRedPoint() {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date());
        preferences.edit().putString("notice_date", today).putString("notice_date_v2", today).apply();
    }

    /** Whether the notice list has asked the user to turn push on (it asks once). */
    public static boolean isPushHintShown() {
        return preferences.getBoolean("push_hint_shown", false);
    }

    public static void setPushHintShown() {
        preferences.edit().putBoolean("push_hint_shown", true).apply();
    }

    /** The ask is due unless the user already agreed to it. */
    public static boolean shouldShowPushHint() {
        return !preferences.getBoolean("push_hint_accepted", false);
    }

    public static void setPushHintAccepted(boolean accepted) {
        preferences.edit().putBoolean("push_hint_accepted", accepted).apply();
    }

    public static String getNoticeDate() {
        return preferences.getString("notice_date", null);
    }

    public static String getNoticeDateV2() {
        return preferences.getString("notice_date_v2", null);
    }

    public static String getMembershipDate() {
        return preferences.getString("membership_date", null);
    }

    public static String getAllGamesDate() {
        return preferences.getString("all_games_date", null);
    }

    /** The coupon whose bubble the user saw last, per user. */
    public static String getCouponTipId(String userId) {
        return preferences.getString("coupon_tip_id_" + userId, null);
    }

    public static void setCouponTipId(String userId, String couponId) {
        preferences.edit().putString("coupon_tip_id_" + userId, couponId).apply();
    }

    /** When the treasure-box bubble was last shown to the user (ms, 0 for never). */
    public static long getTreasureBoxTipTime(String userId) {
        return preferences.getLong("treasure_box_tip_time_" + userId, 0);
    }

    public static void setTreasureBoxTipTime(String userId, long time) {
        preferences.edit().putLong("treasure_box_tip_time_" + userId, time).apply();
    }

    /** Whether to offer the upgrade from Wi-Fi plus 4G to double assurance. */
    public static boolean shouldShowDoubleAssuranceUpgrade() {
        return preferences.getBoolean("show_double_assurance_upgrade", false);
    }

    public static void setShowDoubleAssuranceUpgrade(boolean show) {
        preferences.edit().putBoolean("show_double_assurance_upgrade", show).apply();
    }

    /** The server's last popup answer. */
    public static void savePopupResult(PopupResponse result) {
        preferences.edit().putString("popup_result", new GsonHelper().toJson(result)).apply();
    }

    // The web pages' settings.

    public static java.util.List<com.netease.uu.model.DomainIPMap> getDomainIpMaps() {
        return getDomainIPMaps();
    }

    public static boolean isLoggedIn() {
        return UserManager.getInstance().getUserInfo() != null;
    }

    /** How the app boosts by itself (2: never warns of video over cellular); 0 until set. */
    public static int getAutoBoostMode() {
        return preferences.getInt("auto_boost_mode", 0);
    }

    /** Whether the web view's old cache files were cleared once (WebViewFragment). */
    public static boolean isWebViewCacheCleared() {
        return preferences.getBoolean("webview_cache_cleared", false);
    }

    public static void markWebViewCacheCleared() {
        preferences.edit().putBoolean("webview_cache_cleared", true).apply();
    }

    /** The last boosted game and node account, as the boost records them; null before one. */
    public static String getLastGame() {
        return preferences.getString("last_game", null);
    }

    public static String getLastAccount() {
        return preferences.getString("last_acc", null);
    }

    /** Double assurance on (the boost page's permission list). */
    public static boolean isDoubleAssuranceOn() {
        return isDualChannelEnabled();
    }

    public static void setDoubleAssuranceDisabledByUser(boolean disabled) {
        preferences.edit().putBoolean("double_assurance_disabled_by_user", disabled).apply();
    }

    /** The user agreed that double assurance may use mobile data. */
    public static void setDoubleAssuranceAuthorized(boolean authorized) {
        preferences.edit().putBoolean("double_assurance_authorized", authorized).apply();
    }

    // The boost list's settings.

    /** The page of the boost tab last shown (0 the local games, 1 U-Zone). */
    public static int getBoostPageIndex() {
        return preferences.getInt("boost_page_index", 0);
    }

    public static void setBoostPageIndex(int index) {
        preferences.edit().putInt("boost_page_index", index).apply();
    }

    /** The U-Zone tab was shown to this device. */
    public static void setUZoneDisplayed(boolean displayed) {
        preferences.edit().putBoolean("u_zone_displayed", displayed).apply();
    }

    /** Games may be downloaded from the lists; on until turned off. */
    public static boolean isDownloadEnabled() {
        return preferences.getBoolean("download_enabled", true);
    }

    /** A game's icon opens its detail page; on until turned off. */
    public static boolean isGameDetailEnabled() {
        return preferences.getBoolean("game_detail_enabled", true);
    }

    /** Whether opening the catalogue from the lists is logged; on until turned off. */
    public static boolean isEnterAllGamesLogged() {
        return preferences.getBoolean("enter_all_games_logged", true);
    }

    /** The user closed the boost list's double assurance tip. */
    public static boolean isDoubleAssuranceTipsClosed() {
        return preferences.getBoolean("double_assurance_tips_closed", false);
    }

    public static void closeDoubleAssuranceTips() {
        preferences.edit().putBoolean("double_assurance_tips_closed", true).apply();
    }

    /** Whether double assurance still asks before it uses mobile data; yes until agreed. */
    public static boolean shouldShowCellularDataAuthDialog() {
        return preferences.getBoolean("show_cellular_data_auth_dialog", true);
    }

    public static void setShowCellularDataAuthDialog(boolean show) {
        preferences.edit().putBoolean("show_cellular_data_auth_dialog", show).apply();
    }

    /** The days a closed recommendation stays away, and when it was closed. */
    public static void setRecommendColdDays(int days) {
        preferences.edit().putInt("recommend_cold_days", days).apply();
    }

    public static void setRecommendCloseTime(long time) {
        preferences.edit().putLong("recommend_close_time", time).apply();
    }
}
