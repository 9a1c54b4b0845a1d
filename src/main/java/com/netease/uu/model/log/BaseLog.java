/*
 * Builds analytics log records: each BaseLog holds an event key, a JSON value, and a snapshot of
 * app, device and user state taken when it is constructed. toString turns the whole object into
 * JSON. Both constructors end in the two-argument one, which reads AppConfig and UserManager once.
 * Later changes to those sources therefore don't reach a record that already exists, except
 * through shared references such as the gray-scale map. The static factory builds the value object
 * from alternating name/value strings and then calls that constructor.
 */
package com.netease.uu.model.log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.utils.AppUtils;
import com.netease.uu.utils.DeviceUtils;

import we.GsonHelper;
import com.netease.nis.basesdk.Logger;
import ei.AppConfig;
import com.netease.uu.utils.UserManager;

import java.util.HashMap;

/**
 * All fields are public and assigned in the constructor, so a caller can still overwrite any of
 * them before toString serializes the record.
 */
public class BaseLog {
    /**
     * Event key strings. When one is passed as the key argument, its string value, not the
     * constant's name, is what the "key" field carries.
     */
    public static final String LAUNCH_TIME = "LAUNCH_TIME";
    public static final String AD_REWARDED = "AD_REWARDED";
    public static final String AD_CLOSED = "AD_CLOSED";
    public static final String NICKNAME_CHANGE_FAILED = "NICKNAME_CHANGE_FAILED";
    public static final String USER_INSTALLED_APP = "USER_INSTALLED_APP";
    public static final String SYSTEM_INFO = "SYSTEM_INFO";
    public static final String PAY = "PAY";
    public static final String PAY_SUCCESS = "PAY_SUCCESS";
    public static final String PAY_FAILED = "PAY_FAILED";
    public static final String OPEN_PUSH = "OPEN_PUSH";
    public static final String APP_OPEN = "APP_OPEN";
    public static final String APP_CLOSE = "APP_CLOSE";
    public static final String CLICK_VIEW_ALL_GIFT = "CLICK_VIEW_ALL_GIFT";
    public static final String CLICK_GIFT_RECEIVE = "CLICK_GIFT_RECEIVE";
    public static final String CLICK_DOWNLOAD_BEFORE_GIFT_RECEIVE = "CLICK_DOWNLOAD_BEFORE_GIFT_RECEIVE";
    public static final String ADD_SHORTCUT = "ADD_SHORTCUT";
    public static final String SHORTCUT_LAUNCH = "SHORTCUT_LAUNCH";
    public static final String CONFIRM_ORDER = "CONFIRM_ORDER";
    public static final String CLICK_VIEW_VIP = "CLICK_VIEW_VIP";
    public static final String VIP_CENTER = "VIP_CENTER";
    public static final String OPEN_GAME = "OPEN_GAME";
    public static final String NETWORK_SWITCH = "NETWORK_SWITCH";
    public static final String NETWORK_CHANGE = "NETWORK_CHANGE";
    public static final String QOS_APPLY_RESULT = "QOS_APPLY_RESULT";
    public static final String QOS_CANCEL_RESULT = "QOS_CANCEL_RESULT";
    public static final String ACC_START = "ACC_START";
    public static final String ACC_SUCCESS = "ACC_SUCCESS";
    public static final String ACC_STOP = "ACC_STOP";
    public static final String GAME_ROUTE = "GAME_ROUTE";
    public static final String FOLLOW_GAME = "FOLLOW_GAME";
    public static final String UNFOLLOW_GAME = "UNFOLLOW_GAME";
    public static final String GAME_DETAIL_OPEN = "GAME_DETAIL_OPEN";
    public static final String GAME_DETAIL_STAY_TIME = "GAME_DETAIL_STAY_TIME";
    public static final String COMMENT_DETAIL_OPEN = "COMMENT_DETAIL_OPEN";
    public static final String COMMENT_DETAIL_STAY_TIME = "COMMENT_DETAIL_STAY_TIME";
    public static final String COMMENT_LIST_STAY_TIME = "COMMENT_LIST_STAY_TIME";
    public static final String CLICK_COMMENT_EDIT = "CLICK_COMMENT_EDIT";
    public static final String CLICK_COMMENT_COPY = "CLICK_COMMENT_COPY";
    /**
     * The constant's name and its string differ: the serialized key is
     * CLICK_COMMENT_REPLY_LANDLORD, so searching received logs for the name alone will miss it.
     */
    public static final String CLICK_COMMENT_REPLY = "CLICK_COMMENT_REPLY_LANDLORD";
    public static final String CLICK_COMMENT_LIKE = "CLICK_COMMENT_LIKE";
    public static final String CLICK_REPLY_SEND = "CLICK_REPLY_SEND";
    public static final String CLICK_COMMENT_SEND = "CLICK_COMMENT_SEND";
    public static final String CLICK_REPLY_COPY = "CLICK_REPLY_COPY";
    public static final String CLICK_REPLY_LIKE = "CLICK_REPLY_LIKE";
    public static final String CLICK_ALL_COMMENT = "CLICK_ALL_COMMENT";
    public static final String GAME_INSTALL_START = "GAME_INSTALL_START";
    public static final String GAME_INSTALL_SUCCESS = "GAME_INSTALL_SUCCESS";
    public static final String THIRD_PART_DOWNLOAD_REPORT = "THIRD_PART_DOWNLOAD_REPORT";
    public static final String THIRD_PART_DOWNLOAD_CLICK = "THIRD_PART_DOWNLOAD_CLICK";
    public static final String THIRD_PART_DOWNLOAD_CLOSE = "THIRD_PART_DOWNLOAD_CLOSE";
    public static final String ALBUM_READED_COUNT = "ALBUM_READED_COUNT";
    public static final String COMMENT_LIST_READED_COUNT = "COMMENT_LIST_READED_COUNT";
    public static final String SWITCH_AUTOLAUNCH = "SWITCH_AUTOLAUNCH";
    public static final String SWITCH_WIFI_4G_ASSIST = "SWITCH_WIFI_4G_ASSIST";
    public static final String CLICK_CATEGORY_ALBUM_GAME = "CLICK_CATEGORY_ALBUM_GAME";
    public static final String CLICK_SUB_ALBUM_GAME = "CLICK_SUB_ALBUM_GAME";
    public static final String CLICK_NORMAL_ALBUM_GAME = "CLICK_NORMAL_ALBUM_GAME";
    public static final String SUB_ALBUM_DISPLAY = "SUB_ALBUM_DISPLAY";
    public static final String CLICK_GAME_ICON = "CLICK_GAME_ICON";
    public static final String ACCELERATE_GAME_FROM_OUTER_APP = "ACCELERATE_GAME_FROM_OUTER_APP";
    public static final String BOOST_EFFECT_ACC_DATA = "BOOST_EFFECT_ACC_DATA";
    public static final String VIP_ENTRANCE = "VIP_ENTRANCE";
    public static final String SHOW_VIP_ENTRANCE = "SHOW_VIP_ENTRANCE";
    public static final String VIP_PURCHASED = "VIP_PURCHASED";
    public static final String PAY_CANCELED = "PAY_CANCELED";
    public static final String FEATURE_IMAGE_DISPLAY = "FEATURE_IMAGE_DISPLAY";
    public static final String CLICK_FEATURE_IMAGE = "CLICK_FEATURE_IMAGE";
    public static final String GAME_DOWNLOAD_START = "GAME_DOWNLOAD_START";
    public static final String GAME_DOWNLOAD_PAUSED = "GAME_DOWNLOAD_PAUSED";
    public static final String GAME_DOWNLOAD_CONTINUE = "GAME_DOWNLOAD_CONTINUE";
    public static final String GAME_DOWNLOAD_FINISHED = "GAME_DOWNLOAD_FINISHED";
    public static final String GAME_DOWNLOAD_CANCELED = "GAME_DOWNLOAD_CANCELED";
    public static final String GAME_DOWNLOAD_FAILED = "GAME_DOWNLOAD_FAILED";
    public static final String DRAG_RECOMMEND_GAME = "DRAG_RECOMMEND_GAME";
    public static final String SHOW_AD_DIALOG = "SHOW_AD_DIALOG";
    public static final String TOP_OFF_BEFORE = "TOP_OFF_BEFORE";
    public static final String TOP_OFF_AFTER = "TOP_OFF_AFTER";
    public static final String CLICK_BOOST_LIST_TAB = "CLICK_BOOST_LIST_TAB";
    public static final String CLICK_BOOST_LIST_BUTTON = "CLICK_BOOST_LIST_BUTTON";
    public static final String CLICK_MY_TAB = "CLICK_MY_TAB";
    public static final String ENTER_ALL_GAMES = "ENTER_ALL_GAMES";
    public static final String CLICK_ALL_GAME_TAB = "CLICK_ALL_GAME_TAB";
    public static final String ENTER_GAME_SEARCH = "ENTER_GAME_SEARCH";
    public static final String VALID_GAME_SEARCH = "VALID_GAME_SEARCH";
    public static final String CLICK_HOT_GAME_SEARCH = "CLICK_HOT_GAME_SEARCH";
    public static final String CLICK_SEARCH_ADD_GAME = "CLICK_SEARCH_ADD_GAME";
    public static final String CLICK_ALL_GAMES_ADD_GAME = "CLICK_ALL_GAMES_ADD_GAME";
    public static final String LEAVE_ALL_GAMES_SEARCH = "LEAVE_ALL_GAMES_SEARCH";
    public static final String BACKSPACE_ALL_GAMES_SEARCH = "BACKSPACE_ALL_GAMES_SEARCH";
    public static final String CLEAR_ALL_GAMES_SEARCH = "CLEAR_ALL_GAMES_SEARCH";
    public static final String CLICK_MORE_RECOMMEND_GAME = "CLICK_MORE_RECOMMEND_GAME";
    public static final String CLEAR_ALL_GAMES_HISTORY = "CLEAR_ALL_GAMES_HISTORY";
    public static final String CLICK_ALL_GAMES_ITEM_BEHAVIOR = "CLICK_ALL_GAMES_ITEM_BEHAVIOR";
    public static final String CLICK_CHANGE_LOG = "CLICK_CHANGE_LOG";
    public static final String MORE_RECOMMEND_DISPLAY = "MORE_RECOMMEND_DISPLAY";
    public static final String DISCOVERY_REFRESH = "DISCOVERY_REFRESH";
    public static final String MARQUEE = "MARQUEE";
    public static final String SHOW_PAY_TRY_DIALOG = "SHOW_PAY_TRY_DIALOG";
    public static final String PAY_TRY_DIALOG_CLICK_X = "PAY_TRY_DIALOG_CLICK_X";
    public static final String PAY_TRY_DIALOG_CLICK_OUTSIDE = "PAY_TRY_DIALOG_CLICK_OUTSIDE";
    public static final String PAY_TRY_DIALOG_CLICK_RECEIVE = "PAY_TRY_DIALOG_CLICK_RECEIVE";
    public static final String SHOW_PAY_TRY_SUCCESS_DIALOG = "SHOW_PAY_TRY_SUCCESS_DIALOG";
    public static final String PAY_TRY_SUCCESS_DIALOG_CANCEL = "PAY_TRY_SUCCESS_DIALOG_CANCEL";
    public static final String PAY_TRY_SUCCESS_DIALOG_GO_BOOST = "PAY_TRY_SUCCESS_DIALOG_GO_BOOST";
    public static final String PAY_TRY_IN_VIP_CENTER = "PAY_TRY_IN_VIP_CENTER";
    public static final String VIP_TRIAL_SUCCESS = "VIP_TRIAL_SUCCESS";
    public static final String GAME_DETAIL_LABEL_DISPLAY = "GAME_DETAIL_LABEL_DISPLAY";
    public static final String GAME_DETAIL_COMMENT_DISPLAY = "GAME_DETAIL_COMMENT_DISPLAY";
    public static final String ACC_DETAIL_PV_TIME = "ACC_DETAIL_PV_TIME";
    public static final String CLICK_GAME_ACC = "CLICK_GAME_ACC";
    public static final String ACC_DETAIL_FEEDBACK_BTN = "ACC_DETAIL_FEEDBACK_BTN";
    public static final String ACC_DETAIL_ADVICE_ENABLE_CELLULAR_BTN = "ACC_DETAIL_ADVICE_ENABLE_CELLULAR_BTN";
    public static final String ACC_DETAIL_ADVICE_ENABLE_DUAL_CHANNEL_BTN = "ACC_DETAIL_ADVICE_ENABLE_DUAL_CHANNEL_BTN";
    public static final String ACC_DETAIL_ADVICE_CONTENT_SHOW = "ACC_DETAIL_ADVICE_CONTENT_SHOW";
    public static final String ACC_DETAIL_STATUS_ENABLE_DUAL_CHANNEL_BTN = "ACC_DETAIL_STATUS_ENABLE_DUAL_CHANNEL_BTN";
    public static final String DISCOVERY_WINDOW_DISPLAY = "DISCOVERY_WINDOW_DISPLAY";
    public static final String CLICK_DISCOVERY_WINDOW = "CLICK_DISCOVERY_WINDOW";
    public static final String CLOSE_DISCOVERY_WINDOW = "CLOSE_DISCOVERY_WINDOW";
    public static final String AUTO_JUMP_ALL_GAME = "AUTO_JUMP_ALL_GAME";
    public static final String GAME_CATEGORY = "GAME_CATEGORY";
    public static final String RECOMMEND_GAME_DISPLAY = "RECOMMEND_GAME_DISPLAY";
    public static final String CLICK_RECOMMEND_GAME = "CLICK_RECOMMEND_GAME";
    public static final String CLOSE_RECOMMEND_GAME = "CLOSE_RECOMMEND_GAME";
    public static final String CARDS = "CARDS";
    public static final String CLICK_VIEW_ALL = "CLICK_VIEW_ALL";
    public static final String GAME_UNZIP_FAILED_DISPLAY = "GAME_UNZIP_FAILED_DISPLAY";
    public static final String CLICK_GAME_UNZIP_FAILED_GO_SETTING = "CLICK_GAME_UNZIP_FAILED_GO_SETTING";
    public static final String CLICK_GAME_UNZIP_FAILED_I_SEE = "CLICK_GAME_UNZIP_FAILED_I_SEE";
    public static final String GAME_INTRODUCTION_DISPLAY = "GAME_INTRODUCTION_DISPLAY";
    public static final String CLICK_GAME_INTRODUCTION = "CLICK_GAME_INTRODUCTION";
    public static final String SPLASH_SCREEN = "SPLASH_SCREEN";
    public static final String CLICK_VIEW_AD = "CLICK_VIEW_AD";
    public static final String GAME_DETAIL_VIDEO_TIME = "GAME_DETAIL_VIDEO_TIME";
    public static final String VIDEO_DISPLAY = "VIDEO_DISPLAY";
    public static final String CLICK_GAME_DETAIL_VIDEO = "CLICK_GAME_DETAIL_VIDEO";
    public static final String DUAL_CHANNEL_SWITCH = "DUAL_CHANNEL_SWITCH";
    public static final String DUAL_CHANNEL_UPGRADE_ALERT = "DUAL_CHANNEL_UPGRADE_ALERT";
    public static final String DUAL_CHANNEL_MOBILE_DATA_AUTH_BUTTON = "DUAL_CHANNEL_MOBILE_DATA_AUTH_BUTTON";
    public static final String DUAL_CHANNEL_MOBILE_DATA_AUTH_DIALOG = "DUAL_CHANNEL_MOBILE_DATA_AUTH_DIALOG";

    public static final String ENABLE_BTN_CLICK_DUAL_CHANNEL_ENABLE_ALERT_DUETO_NETWORK_UNSTABLE = "ENABLE_BTN_CLICK_DUAL_CHANNEL_ENABLE_ALERT_DUETO_NETWORK_UNSTABLE";
    public static final String DUAL_CHANNEL_ENABLE_ALERT_DUETO_NETWORK_UNSTABLE = "DUAL_CHANNEL_ENABLE_ALERT_DUETO_NETWORK_UNSTABLE";
    public static final String CANCEL_BTN_CLICK_DUAL_CHANNEL_ENABLE_ALERT_DUETO_NETWORK_UNSTABLE = "CANCEL_BTN_CLICK_DUAL_CHANNEL_ENABLE_ALERT_DUETO_NETWORK_UNSTABLE";
    public static final String CLOSE_BTN_CLICK_DUAL_CHANNEL_ENABLE_TIPS = "CLOSE_BTN_CLICK_DUAL_CHANNEL_ENABLE_TIPS";
    public static final String DUAL_CHANNEL_ENABLE_TIPS_IN_MYGAMELIST = "DUAL_CHANNEL_ENABLE_TIPS_IN_MYGAMELIST";

    public static final String ENABLE_BTN_CLICK_DUAL_CHANNEL_ENABLE_TIPS = "ENABLE_BTN_CLICK_DUAL_CHANNEL_ENABLE_TIPS";

    public static final String DUAL_CHANNEL_ENABLE_WITH_CELLULAR_AUTH_ALERT = "DUAL_CHANNEL_ENABLE_WITH_CELLULAR_AUTH_ALERT";
    public static final String ENABLE_BTN_CLICK_IN_DUAL_CHANNEL_ENABLE_WITH_CELLULAR_AUTH_ALERT = "ENABLE_BTN_CLICK_IN_DUAL_CHANNEL_ENABLE_WITH_CELLULAR_AUTH_ALERT";
    public static final String DUAL_CHANNEL_ENABLE_SUCCESS_ALERT = "DUAL_CHANNEL_ENABLE_SUCCESS_ALERT";
    public static final String CANCEL_BTN_CLICK_IN_DUAL_CHANNEL_ENABLE_WITH_CELLULAR_AUTH_ALERT = "CANCEL_BTN_CLICK_IN_DUAL_CHANNEL_ENABLE_WITH_CELLULAR_AUTH_ALERT";

    public static final String OTHERS = "OTHERS";

    /**
     * These two values are lowercase, unlike the uppercase event keys around them, so any
     * comparison against them must match that case.
     */
    public static final String CLIPBOARD_SCENE_BOOST_SUCCESS = "boost_success";
    public static final String CLIPBOARD_SCENE_DETECT_CLIPBOARD = "detect_clipboard";
    public static final String CLICK_DISCOVERY_BANNER = "CLICK_DISCOVERY_BANNER";
    public static final String CLICK_DISCOVERY_BUTTON = "CLICK_DISCOVERY_BUTTON";
    public static final String CLICK_DETAIL_BUTTON = "CLICK_DETAIL_BUTTON";
    public static final String SHARE_MY_GAME = "SHARE_MY_GAME";
    public static final String SHARE_CLICKED = "SHARE_CLICKED";
    public static final String SHARE_BAIKE = "SHARE_BAIKE";
    public static final String SHARE_NOTICE = "SHARE_NOTICE";
    public static final String SWITCH_DUAL_CHANNEL_SETTING = "SWITCH_DUAL_CHANNEL_SETTING";
    public static final String DISPLAY_SCORE_DIALOG = "DISPLAY_SCORE_DIALOG";

    public static final String SCORE_DIALOG_THUMBS_UP = "SCORE_DIALOG_THUMBS_UP";
    public static final String SCORE_DIALOG_FEEDBACK = "SCORE_DIALOG_FEEDBACK";
    public static final String SCORE_DIALOG_GO_STORE = "SCORE_DIALOG_GO_STORE";
    public static final String CLOSE_SCORE_DIALOG = "CLOSE_SCORE_DIALOG";

    public static final String SCORE_DIALOG_VALUE = "SCORE_DIALOG_VALUE";

    private static final String TAG = "BaseLog";
    /**
     * Evaluated once when the object is created, in milliseconds since the Unix epoch. A record
     * built early and serialized later still reports its creation time.
     */
    @Expose
    @SerializedName("time")
    public long time = System.currentTimeMillis();
    /**
     * Read from preferences in the constructor and left null when the preference is absent.
     */
    @Expose
    @SerializedName("appsflyer_media_source")
    public String appsFlyerMediaSource;
    @Expose
    @SerializedName("imei")
    public String imei;
    /**
     * Defaults to an empty string when the preference is absent, unlike appsFlyerMediaSource which
     * stays null, so the two missing cases serialize differently.
     */
    @Expose
    @SerializedName("oaid")
    public String oaid;
    /**
     * uid and mobile are only filled when UserManager returns user info; otherwise both stay null.
     */
    @Expose
    @SerializedName("uid")
    public String uid;
    @Expose
    @SerializedName("mobile")
    public String mobile;
    /**
     * Boxed so that null can mean "no user info". The codes -1 to 4 are assigned by the chain in
     * the constructor.
     */
    @Expose
    @SerializedName("vip")
    public Integer vip;
    /**
     * Captured at construction from AppUtils, like time.
     */
    @Expose
    @SerializedName("version")
    public int version = AppUtils.getVersionCode();
    /**
     * Holds the same map object as AppConfig.setupResponse, not a copy. Entries changed there
     * after construction show up when this log is serialized.
     */
    @Expose
    @SerializedName("grayscale_switch")
    public HashMap<String, Boolean> grayScaleSwitch;
    @Expose
    @SerializedName("key")
    public String key;
    /**
     * Never null once the constructor finishes; a missing value becomes an empty JsonObject.
     */
    @Expose
    @SerializedName("value")
    public JsonElement value;

    /**
     * Not set by any constructor here, so it remains null unless a caller assigns it.
     */
    @Expose
    @SerializedName("debug_info")
    public String debugInfo;

    /**
     * Delegates with a null value, which the main constructor replaces with an empty JsonObject.
     */
    public BaseLog(String key) {
        this(key, null);
    }

    /**
     * Pairs the strings as name, value, name, value into one JsonObject. For example, ("k", "a",
     * "1", "b", "2") yields key "k" with value {"a":"1","b":"2"}. Every path returns a record; bad
     * input only empties the value.
     */
    public static BaseLog baseLogFromPropertyStringValueList(String key, String... propertyValueList) {
        // Only reached when a caller passes an explicit null array. Calling with no varargs gives
        // a zero-length array, which skips this check and leaves the loop with nothing to do.
        if (propertyValueList == null) {
            return new BaseLog(key, new JsonObject());
        }

        // With an odd count the whole list is dropped, not just the unpaired last string. Three
        // strings, for example, give an empty object plus a log message.
        if (propertyValueList.length % 2 != 0) {
            Logger.log("baseLogFromPropertyValueList: ignore property value list due to not in pairs");
            return new BaseLog(key, new JsonObject());
        }

        JsonObject value = new JsonObject();
        // Stepping by 2 keeps i + 1 inside the array because the length is known to be even here.
        // In Gson, a repeated name replaces the earlier entry, and a null value is stored as JSON
        // null.
        for (int i = 0; i < propertyValueList.length; i += 2) {
            value.addProperty(propertyValueList[i], propertyValueList[i + 1]);
        }

        return new BaseLog(key, value);
    }

    @Override
    public String toString() {
        // Creates a new GsonHelper on every call. With Gson, the @SerializedName strings become
        // the JSON keys, so appsFlyerMediaSource appears as appsflyer_media_source.
        return new GsonHelper().toJson(this);
    }

    public BaseLog(String key, JsonElement value) {
        // Runs before any AppConfig field or preference is read below; moving those reads above it
        // would read them before this call.
        AppConfig.ensureLoaded();

        SetupResponse setupResponse = AppConfig.setupResponse;
        // A null setupResponse leaves the gray-scale map null rather than failing.
        this.grayScaleSwitch = setupResponse == null ? null : setupResponse.grayScaleSwitch;
        this.appsFlyerMediaSource = AppConfig.preferences().getString("appsflyer_media_source", null);
        // Starts null and stays null when no user info is found.
        vip = null;
        imei = DeviceUtils.getImei();
        oaid = AppConfig.preferences().getString("oaid", "");

        // The user is looked up once here; later sign-in or VIP changes don't update this record.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            uid = userInfo.id;
            mobile = userInfo.mobile;
            // The checks run in order and the first true one wins, so the order sets priority. If
            // both isJoinTrialAvailable and isPayVipAvailable are true, vip becomes 0, not 3. When
            // none match, vip is -1.
            if (userInfo.vipInfo.isJoinTrialAvailable()) {
                vip = 0;
            } else if (userInfo.vipInfo.isTrialVipAvailable()) {
                vip = 1;
            } else if (userInfo.vipInfo.isTrialVipExpired()) {
                vip = 2;
            } else if (userInfo.vipInfo.isPayVipAvailable()) {
                vip = 3;
            } else if (userInfo.vipInfo.isPayVipExpired()) {
                vip = 4;
            } else {
                vip = -1;
            }
        }

        this.key = key;
        // Substituting an empty object keeps "value" non-null, so it serializes as at least {}.
        if (value != null) {
            this.value = value;
        } else {
            this.value = new JsonObject();
        }
    }
}
