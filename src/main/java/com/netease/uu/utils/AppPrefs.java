package com.netease.uu.utils;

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
}
