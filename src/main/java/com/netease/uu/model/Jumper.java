/*
 * Turns a JSON command sent by a web page into native actions and replies for the WebViewFragment
 * that hosts the page. A command is parsed with from(json) into a "method" name and a "data"
 * element. isValid() checks it against SUPPORTED_METHOD, and jump(fragment) then switches on the
 * method to open system screens, send network requests, show toasts or dialogs, or forward the
 * command to the fragment. Most branches answer the page by calling a JavaScript function named by
 * data's "callback", or a fixed default name, passing back "callback_id" so the page can match the
 * reply to its request. The getParam helpers read typed values out of data and fall back to null,
 * -1 or false when a key is missing or has the wrong shape. The static helpers build the same kind
 * of reply for a pay dialog button, a screenshot or a share event.
 */
package com.netease.uu.model;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import ae.StringBuilders;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.uu.R;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.dialog.CenterImageDialog;
import com.netease.uu.dialog.GorgeousDialog;
import com.netease.uu.dialog.LoadingDialog;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.dialog.UUBottomDialog;
import com.netease.uu.model.error.ErrorCode;
import com.netease.uu.model.error.ErrorCodeManager;
import com.netease.uu.model.error.PaymentErrorJSAlertHelper;
import com.netease.uu.model.log.ComfirmOrderLog;
import com.netease.uu.model.log.PayOpenLog;
import com.netease.uu.model.log.share.ShareCancelClickLog;
import com.netease.uu.model.log.share.ShareSuccessLog;
import com.netease.uu.model.log.vip.PayTryInVipCenterLog;
import com.netease.uu.model.log.vip.PayTrySuccessDialogCancelLog;
import com.netease.uu.model.log.vip.PayTrySuccessDialogGoBoostLog;
import com.netease.uu.model.log.vip.ShowPayTrySuccessDialogLog;
import com.netease.uu.model.log.vip.VipTrialSuccessLog;
import com.netease.uu.model.response.AccountInfoResponse;
import com.netease.uu.model.response.CouponsResponse;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.FeedbackConversationResponse;
import com.netease.uu.model.response.FeedbackListResponse;
import com.netease.uu.model.response.FeedbackResponse;
import com.netease.uu.model.response.LogoutResponse;
import com.netease.uu.model.response.PayVerifyResponse;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.model.response.SimpleResponse;
import com.netease.uu.model.response.UserInfoResponse;
import com.netease.uu.model.response.VipResponse;
import com.netease.uu.utils.DeviceUtils;
import com.netease.uu.widget.UUToast;

import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.AppPrefs;
import ei.CoreManager;
import ei.DeviceInfo;
import ei.DeviceUtils2;
import ei.HuaweiComponents;
import util.KeyValidator;
import com.netease.uu.utils.LinkUtils;
import ei.PowerManagerComponents;
import com.netease.uu.utils.UserManager;

import listener.ApiBridgeListener;
import com.netease.uu.listener.ResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import logging.AppLog;
import analytics.Analytics;

import api.ApiBridgeRequest;
import api.AppInfoHelper;
import api.BaikeAttitudeRequest;
import api.CouponListRequest;
import api.ProductListRequest;
import api.ShareDisplayRequest;

import org.json.JSONException;
import org.json.JSONObject;

import account.AccountInfoRequest;
import account.CreateOrderRequest;
import account.LogoutRequest;
import account.RedeemRequest;
import account.TrialRequest;

import feedback.FeedbackAttitudeRequest;
import feedback.FeedbackConversationRequest;
import feedback.FeedbackListRequest;
import feedback.FeedbackStarRequest;

import share.ShareEvent;

import we.GsonHelper;
import network.NameValuePair;
import com.netease.ps.framework.network.RequestManager;
import com.netease.ps.framework.validation.Validatable;

import com.netease.ps.framework.utils.ActivityUtils;
import com.netease.ps.framework.utils.StringUtils;

import notice.NoticeShareHandler;

import dialogs.ScreenShotListener;

import com.netease.uu.fragment.WebViewFragment;

import navigation.LinkOpener;
import pay.PayOrderHandler;

import kotlin.Pair;

import com.netease.ps.framework.listener.ViewClickListener;

import com.netease.ps.share.listener.ShareCallback;

import screenshot.ScreenShotManager;

import domain.DomainConstants;

import com.netease.uu.utils.ErrorReporter;

import compat.ColorUtils;

import text.LogText;

import com.netease.ps.share.listener.ShareListener;

import callbacks.DialogRunnable;

import yi.SharePlatformFilter;

public class Jumper implements Validatable {

    /**
     * Payload of the command, kept as a raw Gson element. The getParam helpers treat it as a JSON
     * object. NEW_FEEDBACK and REPLY_FEEDBACK bind the whole element to a class, and CREATE_ORDER
     * removes keys from it before sending it on.
     */
    @Expose @SerializedName("data") public JsonElement data;
    /**
     * Wire name of the command, compared exactly and case-sensitively with the Method constants.
     * jump switches on this string, so a null value would throw NullPointerException there;
     * isValid rejects null and empty names first.
     */
    @Expose @SerializedName("method") public String method;

    /**
     * Only parses the text; nothing is checked here. Call isValid on the result before jump so
     * that a null or unknown method never reaches the switch.
     */
    public static Jumper from(String json) {
        return (new GsonHelper()).fromJson(json, Jumper.class);
    }

    /**
     * Shortcut for reading a nested object from this command's own data. It returns null when the
     * key is absent, JSON null, or not an object.
     */
    private JsonObject getParam(String name) {
        return getParam(data, name);
    }

    /**
     * Decides whether API_BRIDGE_REQUEST sends its params as a body or as name/value pairs. A null
     * or empty method counts as GET. Only the exact upper-case strings PUT, POST and PATCH return
     * true. For example, "POST" gives true, while "post" and "DELETE" both give false and use
     * query pairs.
     */
    private boolean isRequestWithBody(String method) {
        method = StringUtils.isNotEmpty(method) ? method : "GET";
        switch(method) {
            case "PUT":
            case "POST":
            case "PATCH":
                return true;
            default:
                return false;
        }
    }

    /**
     * Whitelist that isValid checks. A command whose method is not here is rejected before jump
     * runs, so a new case added to jump also needs an entry here. Some entries, such as
     * PICK_IMAGE_URL, VIEW_IMAGES and SHOW_LOGIN, have no case in jump's switch, so jump does
     * nothing for them.
     */
    private static final Set<String> SUPPORTED_METHOD = new HashSet<String>() {{
        // QQ群
        add(Method.JOIN_QQGROUP);
        // vivo i管家
        add(Method.OPEN_VIVO_I_MANAGER);
        // 下载管理器
        add(Method.OPEN_DOWNLOAD_APP);
        // Power 神隐模式
        add(Method.OPEN_POWER_HIDE_MODE);
        // vivo 电源管理
        add(Method.OPEN_VIVO_POWER_MANAGER);
        // 华为权限管理
        add(Method.OPEN_HUAWEI_PERMISSION_MANAGER);
        // 问题百科态度点击
        add(Method.BAIKE_ATTITUDE);
        // 分享
        add(Method.DISPLAY_NOTICE_SHARE);
        // Marked deprecated in Method, but still accepted here and still handled by jump.
        add(Method.DISPLAY_BAIKE_SHARE);
        // 获取反馈列表
        add(Method.GET_FEEDBACK_LIST);
        // 选取照片链接
        add(Method.PICK_IMAGE_URL);
        // 添加新反馈
        add(Method.NEW_FEEDBACK);
        // 获取反馈记录
        add(Method.GET_FEEDBACK_CONVERSATION);
        // 回复反馈
        add(Method.REPLY_FEEDBACK);
        // 反馈态度点击
        add(Method.FEEDBACK_ATTITUDE);
        // 反馈五星好评
        add(Method.FEEDBACK_FIVE_STAR);
        // 查看图片
        add(Method.VIEW_IMAGES);
        // viewMediaImages
        add(Method.VIEW_MEDIA_IMAGES);
        // 显示信息
        add(Method.SHOW_MESSAGE);
        // 获取商品列表
        add(Method.GET_PRODUCT_LIST);
        // 获取优惠券列表
        add(Method.GET_COUPON_LIST);
        // 显示登录界面
        add(Method.SHOW_LOGIN);
        // 创建订单
        add(Method.CREATE_ORDER);
        // 兑换码
        add(Method.REDEEM);
        // 显示支付相关信息
        add(Method.SHOW_PAY_MESSAGE);
        // 获取试用
        add(Method.GET_TRIAL);
        // 通用接口调用
        add(Method.API_BRIDGE_REQUEST);
        // 获取 APP 基本信息
        add(Method.GET_APP_INFO);
        // 获取用户信息
        add(Method.GET_USER_INFO);
        // vip center 页面
        add(Method.VIP_CENTER);
        // 关闭 webview
        add(Method.CLOSE_WEBVIEW);
        // 多分享
        add(Method.MULTIPLE_SHARE);
        // 截屏监听
        add(Method.SCREEN_SHOT_LISTENER);
        // 检测 APP 是否安装
        add(Method.CHECK_APP_INSTALLED);
        // webview呼起原生界面逻辑
        add(Method.SHOW_POSTS_COMMENT_UI);
        // From here on the entries have no labels. Most of the comment, like and more-action names
        // are not handled by jump itself but passed to fragment.handleNativeAction.
        add(Method.OPEN_POSTS_COMMENT_DETAIL);
        add(Method.LONG_CLICK_POSTS_COMMENT);
        add(Method.SHOW_REPLY_DIALOG);
        add(Method.HIDE_SHARE_ENTRANCE);
        // Answered from the local game database, with no network request.
        add(Method.GET_BOOSTED_GAMES);
        add(Method.LOGOUT);
        add(Method.ACCOUNT_LOGOFF_SUCCESS);
        add(Method.SHOW_SHARE_ENTRANCE);
        add(Method.HIDE_MORE_ENTRANCE);
        add(Method.SHOW_MORE_ENTRANCE);
        add(Method.MORE_ACTION_DELETE_POST);
        add(Method.MORE_ACTION_REPORT_POST);
        add(Method.MORE_ACTION_DELETE_SCORING);
        add(Method.MORE_ACTION_MODIFY_SCORING);
        add(Method.MORE_ACTION_REPORT_SCORING);
        add(Method.CLICK_POSTS_LIKE);
        add(Method.REQUEST_POST_PERMISSION);
        add(Method.REQUEST_EXTERNAL_ANDROID_DIR_PERMISSION);
        add(Method.SELECT_FEEDBACK_TYPE);
        add(Method.CLICK_SCORING_LIKE);
        add(Method.JUMP_TO_USER_TITLE_BAIKE);
        add(Method.OPEN_LIVE_DETECT);
        add(Method.SHOW_IMAGE_SOURCE_SHEET);
    }};

    /**
     * The values the page must send in "method". Each constant is used both in SUPPORTED_METHOD
     * and as a case label in jump, so changing a value changes what the page has to send in both
     * places.
     */
    public static class Method {
        public static final String JOIN_QQGROUP = "join_qqgroup";
        /**
         * The page has to send exactly this value, spelling included; the switch does no fuzzy
         * matching.
         */
        public static final String OPEN_VIVO_I_MANAGER = "open_i_mananger";
        public static final String OPEN_DOWNLOAD_APP = "open_download_app";
        public static final String OPEN_POWER_HIDE_MODE = "open_power_hide_mode";
        public static final String OPEN_VIVO_POWER_MANAGER = "open_vivo_power_manager";
        public static final String OPEN_HUAWEI_PERMISSION_MANAGER = "open_huawei_permission_manager";
        public static final String BAIKE_ATTITUDE = "baike_attitude";
        /**
         * Still listed in SUPPORTED_METHOD and still handled in jump, even though marked
         * deprecated.
         */
        @Deprecated
        public static final String DISPLAY_NOTICE_SHARE = "display_notice_share";
        @Deprecated
        public static final String DISPLAY_BAIKE_SHARE = "display_baike_share";
        public static final String GET_FEEDBACK_LIST = "get_feedback_list";
        public static final String PICK_IMAGE_URL = "pick_image_url";
        public static final String NEW_FEEDBACK = "new_feedback";
        public static final String GET_FEEDBACK_CONVERSATION = "get_feedback_conversation";
        public static final String REPLY_FEEDBACK = "reply_feedback";
        public static final String FEEDBACK_ATTITUDE = "feedback_attitude";
        public static final String FEEDBACK_FIVE_STAR = "feedback_five_star";
        public static final String VIEW_IMAGES = "view_images";
        public static final String VIEW_MEDIA_IMAGES = "view_media_images";
        public static final String SHOW_MESSAGE = "show_message";
        public static final String GET_PRODUCT_LIST = "get_product_list";
        public static final String GET_COUPON_LIST = "get_coupon_list";
        public static final String SHOW_LOGIN = "show_login";
        public static final String CREATE_ORDER = "create_order";
        public static final String REDEEM = "redeem";
        public static final String SHOW_PAY_MESSAGE = "show_pay_message";
        public static final String GET_TRIAL = "get_trial";
        public static final String API_BRIDGE_REQUEST = "api_bridge_request";
        public static final String GET_APP_INFO = "get_app_info";
        public static final String GET_USER_INFO = "get_user_info";
        public static final String VIP_CENTER = "vip_center";
        public static final String CLOSE_WEBVIEW = "close_webview";
        public static final String MULTIPLE_SHARE = "multiple_share";
        public static final String SCREEN_SHOT_LISTENER = "screen_shot_listener";
        public static final String CHECK_APP_INSTALLED = "check_app_installed";
        public static final String SHOW_POSTS_COMMENT_UI = "show_posts_comment_ui";
        public static final String OPEN_POSTS_COMMENT_DETAIL = "open_posts_comment_detail";
        public static final String LONG_CLICK_POSTS_COMMENT = "long_click_posts_comment";
        public static final String SHOW_REPLY_DIALOG = "show_reply_dialog";
        public static final String HIDE_SHARE_ENTRANCE = "hide_share_entrance";
        public static final String GET_BOOSTED_GAMES = "get_boosted_games";
        public static final String LOGOUT = "logout";
        public static final String ACCOUNT_LOGOFF_SUCCESS = "account_logoff_success";
        public static final String SHOW_SHARE_ENTRANCE = "show_share_entrance";
        public static final String HIDE_MORE_ENTRANCE = "hide_more_entrance";
        public static final String SHOW_MORE_ENTRANCE = "show_more_entrance";
        public static final String MORE_ACTION_DELETE_POST = "more_action_delete_post";
        public static final String MORE_ACTION_REPORT_POST = "more_action_report_post";
        public static final String MORE_ACTION_DELETE_SCORING = "more_action_delete_scoring";
        public static final String MORE_ACTION_MODIFY_SCORING = "more_action_modify_scoring";
        public static final String MORE_ACTION_REPORT_SCORING = "more_action_report_scoring";
        public static final String CLICK_POSTS_LIKE = "click_posts_like";
        public static final String REQUEST_POST_PERMISSION = "request_post_permission";
        /**
         * Listed in SUPPORTED_METHOD and forwarded to the fragment's handleNativeAction together
         * with the comment actions.
         */
        public static final String REQUEST_EXTERNAL_ANDROID_DIR_PERMISSION
                = "request_external_android_dir_permission";
        public static final String SELECT_FEEDBACK_TYPE = "select_feedback_type";
        public static final String CLICK_SCORING_LIKE = "click_scoring_like";
        public static final String JUMP_TO_USER_TITLE_BAIKE = "jump_to_user_title_baike";
        public static final String OPEN_LIVE_DETECT = "open_live_detect";
        public static final String SHOW_IMAGE_SOURCE_SHEET = "show_image_source_sheet";
    }

    /** Opens QQ's page for joining the group of this key; false when no app takes it. */
    private static boolean joinQQGroup(Context context, String key) {
        // The key is appended as it is, with no extra encoding, to the end of a fixed URL that is
        // already percent-encoded. jump only calls this after KeyValidator.isValidKey has accepted
        // the key.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="
                + "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // The boolean from ActivityUtils.startActivity is what makes the JOIN_QQGROUP case fall
        // back to copying the group number.
        return ActivityUtils.startActivity(context, intent);
    }

    /**
     * Chooses the JavaScript function that receives a reply. A callback name supplied by the page
     * wins; null or empty falls back to the per-method default. For example, callback "" with
     * default "put_feedback_list" gives "put_feedback_list".
     */
    private static String jsName(String callback, String defaultName) {
        return StringUtils.isNotEmpty(callback) ? callback : defaultName;
    }

    /**
     * Entry point after isValid. It returns at once when the fragment has no activity, so no
     * branch runs while the fragment is detached. Replies that arrive later from network callbacks
     * check getWebView() again before calling into the page, because the view can be gone by then.
     */
    public void jump(WebViewFragment fragment) {
        if (fragment.getActivity() == null) {
            return;
        }
        // The string switch uses equals. A method with no matching case, including some that pass
        // isValid, drops out of the switch without any effect.
        switch(method) {
            case Method.JOIN_QQGROUP:
                // Without a valid key, or without QQ to join with, the group number is copied.
                if (!KeyValidator.isValidKey(getParamString("key"))
                        || !joinQQGroup(fragment.getActivity(), getParamString("key"))) {
                    // Fallback path: the group number is copied only when the page sent a
                    // non-empty "group_id". Otherwise nothing happens and no message is shown.
                    String groupId = getParamString("group_id");
                    if (StringUtils.isNotEmpty(groupId)) {
                        ClipboardManager clipboardManager = (ClipboardManager) fragment.getActivity()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("groupId", groupId);
                        // When the clipboard service is unavailable, the copy and its confirmation
                        // toast are both skipped without notice.
                        if (clipboardManager != null) {
                            clipboardManager.setPrimaryClip(clipData);
                            UUToast.display(R.string.copy_qq_group_number_to_clipboard);
                        }
                    }
                }
                break;

            // Starts the launcher activity of the named package. getLaunchIntentForPackage returns
            // null when the package is not installed or has no launcher activity, and in that case
            // a toast asks the user to open it by hand.
            case Method.OPEN_VIVO_I_MANAGER: {
                Context context = fragment.requireContext();
                ComponentName cmp = DeviceUtils2.VIVO_POWER_PRIMARY;
                Intent intent = context.getPackageManager()
                        .getLaunchIntentForPackage("com.iqoo.secure");
                if (intent != null) {
                    // No canResolve check is needed here: a non-null launch intent already names
                    // an activity of an installed package.
                    context.startActivity(intent);
                } else {
                    UUToast.display(R.string.open_i_manager_manually);
                }
                break;
            }

            // Needs both a launch intent for the downloads UI package and a successful canResolve
            // before starting it. In any other case a fixed text toast is shown instead.
            case Method.OPEN_DOWNLOAD_APP: {
                Context context = fragment.requireContext();
                ComponentName cmp = PowerManagerComponents.PRIMARY;
                Intent intent = context.getPackageManager()
                        .getLaunchIntentForPackage("com.android.providers.downloads.ui");
                boolean canResolve = intent != null && ActivityUtils.canResolve(context, intent);
                if (canResolve) {
                    context.startActivity(intent);
                } else {
                    UUToast.display("请手动打开下载应用");
                }
                break;
            }

            // Uses an explicit component from PowerManagerComponents.SECONDARY. The canResolve
            // guard keeps startActivity from throwing ActivityNotFoundException on devices without
            // that component.
            case Method.OPEN_POWER_HIDE_MODE: {
                Context context = fragment.requireContext();
                ComponentName cmp = PowerManagerComponents.PRIMARY;
                Intent intent = new Intent().setComponent(PowerManagerComponents.SECONDARY);
                boolean canResolve = ActivityUtils.canResolve(context, intent);
                if (canResolve) {
                    context.startActivity(intent);
                } else {
                    UUToast.display("请手动进入神隐模式");
                }
                break;
            }

            // Tries the PRIMARY component first and falls back to SECONDARY. startSuccess records
            // whether either one started, and the manual-open toast appears only when neither
            // resolves.
            case Method.OPEN_VIVO_POWER_MANAGER: {
                Context context = fragment.requireContext();
                ComponentName cmp = DeviceUtils2.VIVO_POWER_PRIMARY;
                boolean startSuccess = false;
                Intent i = new Intent();
                i.setComponent(DeviceUtils2.VIVO_POWER_PRIMARY);
                if (ActivityUtils.canResolve(context, i)) {
                    context.startActivity(i);
                    startSuccess = true;
                } else {
                    i.setComponent(DeviceUtils2.VIVO_POWER_SECONDARY);
                    if (ActivityUtils.canResolve(context, i)) {
                        context.startActivity(i);
                        startSuccess = true;
                    }
                }

                if (!startSuccess) {
                    UUToast.display(R.string.open_vivo_power_manager_manually);
                }
                break;
            }

            // Starts the permission manager component when it resolves, and shows a toast
            // otherwise.
            case Method.OPEN_HUAWEI_PERMISSION_MANAGER: {
                Context context = fragment.requireContext();
                ComponentName cmp = HuaweiComponents.PERMISSION_MANAGER;
                boolean canResolve = ActivityUtils.canResolve(context, new Intent().setComponent(
                        HuaweiComponents.PERMISSION_MANAGER));
                if (canResolve) {
                    context.startActivity(new Intent().setComponent(
                            HuaweiComponents.PERMISSION_MANAGER));
                } else {
                    UUToast.display(R.string.open_huawei_permission_manager_manually);
                }
                // Runs after either outcome above, so CoreManager.load is called whether or not
                // the screen opened.
                CoreManager coreManager = CoreManager.getInstance();
                coreManager.load();
                break;
            }

            // Both attitude commands read "id" the same way. "useful" is read straight from data
            // with no fallback, so the page must send it as a boolean.
            case Method.BAIKE_ATTITUDE:
            case Method.FEEDBACK_ATTITUDE: {
                String id = getParamString("id");
                boolean useful = data.getAsJsonObject().get("useful").getAsBoolean();
                if (method.equals(Method.BAIKE_ATTITUDE)) {
                    // Fire-and-forget request: errors are only printed, and failure and success
                    // send nothing back to the page. Every onFailure in this file returns false.
                    fragment.sendRequest(new BaikeAttitudeRequest(useful, id,
                            new ResponseListener<SimpleResponse>() {
                        @Override
                        public void onError(VolleyError error) {
                            error.printStackTrace();
                        }

                        @Override
                        public boolean onFailure(FailureResponse<SimpleResponse> response) {
                            return false;
                        }

                        @Override
                        public void onSuccess(SimpleResponse response) { }
                    }));
                } else if (method.equals(Method.FEEDBACK_ATTITUDE)) {
                    fragment.sendRequest(new FeedbackAttitudeRequest(useful, id,
                            new ResponseListener<SimpleResponse>() {
                        @Override
                        public void onError(VolleyError error) {
                            error.printStackTrace();
                        }

                        @Override
                        public boolean onFailure(FailureResponse<SimpleResponse> response) {
                            return false;
                        }

                        @Override
                        public void onSuccess(SimpleResponse response) { }
                    }));
                }
                break;
            }

            // Both deprecated share commands parse the whole data element into a model. When the
            // model is not valid, the branch stops without a message. Each branch then queues a
            // ShareDisplayRequest with its own numeric type code and a ShareListener built on the
            // fragment's context.
            case Method.DISPLAY_NOTICE_SHARE:
            case Method.DISPLAY_BAIKE_SHARE:
                if (method.equals(Method.DISPLAY_NOTICE_SHARE)) {
                    Notice notice = (new GsonHelper()).fromJson(data.toString(), Notice.class);
                    if (!StringUtils.isValidObject(notice))
                        break;
                    Context applicationContext = fragment.requireContext();
                    String noticeId = notice.id;
                    // Notice shares report through the NoticeShareHandler singleton, while baike
                    // shares use the inline lambda below.
                    ShareCallback noticeCallback = NoticeShareHandler.INSTANCE;
                    RequestManager.getInstance(applicationContext)
                            .add(new ShareDisplayRequest(noticeId, 4,
                            new ShareListener(applicationContext, noticeCallback)));
                } else {
                    Baike baike = (new GsonHelper()).fromJson(data.toString(), Baike.class);
                    if (!StringUtils.isValidObject(baike))
                        break;
                    Context applicationContext = fragment.requireContext();
                    String baikeId = baike.id;
                    // Same logic as collectShareEvent. A success value of 0 logs ShareSuccessLog,
                    // but only for platforms that SharePlatformFilter supports. A value of 2 logs
                    // ShareCancelClickLog. Any other value logs no analytics event. In every case
                    // a non-empty toastText is still shown.
                    ShareCallback baikeCallback =
                            (int success, ShareEvent event, String toastText) -> {
                        AppLog logWriter = AppLog.Instance.LogWriter;
                        // Writes the success code and platform to the app log under the "SHARE"
                        // tag before any analytics event is sent.
                        LogText.appendAndLog(StringBuilders.newBuilder("分享事件收集: success = [").append(success).append("], platform = ["),
                                event.platform, "]", logWriter, "SHARE");
                        if (success == 0) {
                            if (SharePlatformFilter.isSupported(event.platform)) {
                                ShareSuccessLog shareSuccessLog =
                                        new ShareSuccessLog(event.id,
                                                event.platform, event.source, event.sourceId, "app");
                                Analytics.Instance.INSTANCE.log(shareSuccessLog);
                            }
                        } else if (success == 2) {
                            ShareCancelClickLog shareCancelClickLog =
                                    new ShareCancelClickLog(event.id, event.source, event.sourceId, "app");
                            Analytics.Instance.INSTANCE.log(shareCancelClickLog);
                        }
                        if (StringUtils.isNotEmpty(toastText))
                            UUToast.display(toastText);
                    };
                    RequestManager.getInstance(applicationContext)
                            .add(new ShareDisplayRequest(baikeId, 3,
                            new ShareListener(applicationContext, baikeCallback)));
                }
                break;

            // Fetches the feedback list and always answers the page unless the web view is gone.
            // Error and failure both send {"msg": ...} with a localized text, and success sends
            // the serialized response.
            case Method.GET_FEEDBACK_LIST: {
                String callbackId = getParamString("callback_id");
                String callback = getParamString("callback");
                WebViewFragment finalFragment = fragment;
                fragment.sendRequest(new FeedbackListRequest(new ResponseListener<FeedbackListResponse>() {
                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        if (finalFragment.getWebView() != null) {
                            // The error reply is built by joining strings, so the resource text is
                            // placed inside the JSON quotes without escaping.
                            String failText = "{\"msg\": \"" +
                                    finalFragment.getString(R.string.get_feedback_list_failed) + "\"}";
                            finalFragment.callJsString(jsName(callback,
                                    "put_feedback_list"), failText);
                        }
                    }

                    @Override
                    public boolean onFailure(FailureResponse<FeedbackListResponse> response) {
                        if (finalFragment.getWebView() != null) {
                            String failText = "{\"msg\": \"" +
                                    finalFragment.getString(R.string.get_feedback_list_failed) + "\"}";
                            finalFragment.callJsString(jsName(callback,
                                    "put_feedback_list"), failText);
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(FeedbackListResponse response) {
                        // callbackId is stored on the response before Gson serializes it, so the
                        // page receives it inside the same object as the list.
                        response.callbackId = callbackId;
                        if (finalFragment.getWebView() != null) {
                            finalFragment.callJsString(jsName(callback,
                                    "put_feedback_list"), (new GsonHelper()).toJson(response));
                        }
                    }
                }));
                break;
            }

            // Binds the entire data element to NewFeedback, including its callback fields. A null
            // result stops the branch without replying. Before sending, the object is filled with
            // the last game, last account, network type and payment history. It is then handed to
            // the shared AppLog writer rather than sent through fragment.sendRequest.
            case Method.NEW_FEEDBACK: {
                NewFeedback newFeedback = (new GsonHelper()).fromJsonElement(data, NewFeedback.class);
                if (newFeedback == null) {
                    break;
                }
                String callback = newFeedback.callback;
                String callbackId = newFeedback.callbackId;
                // 创建新反馈
                String lastGame = AppPrefs.getLastGame();
                String lastAccount = AppPrefs.getLastAccount();
                newFeedback.lastGame = lastGame;
                newFeedback.lastAcc = lastAccount;
                newFeedback.networkType = DeviceInfo.getNetworkType();
                // Reads the payment history from the database on the thread that called jump.
                newFeedback.googlePayHistory = AppDatabase.getInstance().googlePayDao().getHistory();
                ResponseListener<FeedbackResponse> newFeedbackListener =
                        new ResponseListener<FeedbackResponse>() {
                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        if (fragment.getWebView() != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("callback_id", callbackId);
                                jsonObject.put("success", false);
                                jsonObject.put("msg", fragment.getWebView().getResources()
                                        .getString(R.string.new_feedback_failed));
                                // The reply is posted to the web view, so the JavaScript call runs
                                // on the UI thread even if the listener is called on another
                                // thread.
                                fragment.getWebView().post(() ->
                                fragment.callJsObject(jsName(callback, "return_new_feedback"), jsonObject));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public boolean onFailure(FailureResponse<FeedbackResponse> response) {
                        if (fragment.getWebView() != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("callback_id", callbackId);
                                jsonObject.put("success", false);
                                // Unlike onError, which reads the text through the web view's
                                // resources, this path uses fragment.getString, which requires the
                                // fragment to still be attached when the failure arrives.
                                jsonObject.put("msg", fragment.getString(R.string.new_feedback_failed));
                                fragment.getWebView().post(() ->
                                fragment.callJsObject(jsName(callback, "return_new_feedback"), jsonObject));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(FeedbackResponse response) {
                        if (fragment.getWebView() != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("callback_id", callbackId);
                                jsonObject.put("success", true);
                                fragment.getWebView().post(() ->
                                fragment.callJsObject(jsName(callback, "return_new_feedback"), jsonObject));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                // Both fields are set on the shared writer immediately before sendFeedback.
                // REPLY_FEEDBACK writes the same two fields, so each call overwrites what the
                // previous one left.
                AppLog logWriter = AppLog.Instance.LogWriter;
                logWriter.feedbackReply = newFeedback;
                logWriter.feedbackListener = newFeedbackListener;
                logWriter.sendFeedback();
                break;
            }

            // failText below is resolved when the listener is created, while jump knows the
            // fragment is attached. The error paths can then build their reply without calling
            // getString later.
            case Method.GET_FEEDBACK_CONVERSATION: {
                String callback = getParamString("callback");
                String callbackId = getParamString("callback_id");
                String feedbackId = getParamString("feedback_id");
                WebViewFragment finalFragment = fragment;
                fragment.sendRequest(new FeedbackConversationRequest(feedbackId, new ResponseListener<FeedbackConversationResponse>() {
                    private final String failText =
                            fragment.getString(R.string.get_feedback_conversation_failed);

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        if (fragment.getWebView() != null) {
                            // Same hand-built {"msg": ...} shape as the feedback list error, sent
                            // to the page's callback or to "return_feedback_conversation".
                            String ft = "{\"msg\": \"" + failText + "\"}";
                            finalFragment.callJsString(jsName(callback,
                                    "return_feedback_conversation"), ft);
                        }
                    }

                    @Override
                    public boolean onFailure(FailureResponse<FeedbackConversationResponse> response) {
                        if (finalFragment.getWebView() != null) {
                            String ft = "{\"msg\": \"" + failText + "\"}";
                            finalFragment.callJsString(jsName(callback,
                                    "return_feedback_conversation"), ft);
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(FeedbackConversationResponse response) {
                        // callbackId is put into the response object before serialization, as in
                        // GET_FEEDBACK_LIST.
                        response.callbackId = callbackId;
                        if (finalFragment.getWebView() != null) {
                            finalFragment.callJsString(jsName(callback,
                                    "return_feedback_conversation"),
                                    (new GsonHelper()).toJson(response));
                        }
                    }
                }));
                break;
            }

            // Mirrors NEW_FEEDBACK step for step with FeedbackReply, the "return_reply_feedback"
            // default and its own failure text.
            case Method.REPLY_FEEDBACK: {
                FeedbackReply feedbackReply = (new GsonHelper())
                        .fromJsonElement(data, FeedbackReply.class);
                if (feedbackReply == null) {
                    break;
                }
                String callback = feedbackReply.callback;
                String callbackId = feedbackReply.callbackId;
                // 回复反馈
                String lastGame = AppPrefs.getLastGame();
                String lastAccount = AppPrefs.getLastAccount();
                feedbackReply.lastGame = lastGame;
                feedbackReply.lastAcc = lastAccount;
                feedbackReply.networkType = DeviceInfo.getNetworkType();
                // Uses the same enrichment as a new feedback: last game, last account, network
                // type and payment history from the database.
                feedbackReply.googlePayHistory = AppDatabase.getInstance().googlePayDao().getHistory();
                ResponseListener<FeedbackResponse> feedbackListener =
                        new ResponseListener<FeedbackResponse>() {
                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        if (fragment.getWebView() != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("callback_id", callbackId);
                                jsonObject.put("success", false);
                                jsonObject.put("msg", fragment.getString(R.string.reply_feedback_failed));
                                fragment.getWebView().post(() ->
                                fragment.callJsObject(jsName(callback, "return_reply_feedback"), jsonObject));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public boolean onFailure(FailureResponse<FeedbackResponse> response) {
                        if (fragment.getWebView() != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("callback_id", callbackId);
                                jsonObject.put("success", false);
                                jsonObject.put("msg", fragment.getString(R.string.reply_feedback_failed));
                                fragment.getWebView().post(() ->
                                fragment.callJsObject(jsName(callback, "return_reply_feedback"), jsonObject));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(FeedbackResponse response) {
                        if (fragment.getWebView() != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("callback_id", callbackId);
                                jsonObject.put("success", true);
                                fragment.getWebView().post(() ->
                                fragment.callJsObject(jsName(callback, "return_reply_feedback"), jsonObject));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                // Overwrites the same writer fields that NEW_FEEDBACK uses, then sends.
                AppLog logWriter = AppLog.Instance.LogWriter;
                logWriter.feedbackReply = feedbackReply;
                logWriter.feedbackListener = feedbackListener;
                logWriter.sendFeedback();
                break;
            }

            // A missing or JSON-null "stars" reaches FeedbackStarRequest as -1, because
            // getParamInt uses that as its fallback. Nothing is sent back to the page in any
            // outcome.
            case Method.FEEDBACK_FIVE_STAR: {
                String feedbackId = getParamString("feedback_id");
                int stars = getParamInt("stars");
                fragment.sendRequest(new FeedbackStarRequest(feedbackId, stars, new ResponseListener<SimpleResponse>() {
                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                    }

                    @Override
                    public boolean onFailure(FailureResponse<SimpleResponse> response) {
                        return false;
                    }

                    @Override
                    public void onSuccess(SimpleResponse response) {

                    }
                }));
                break;
            }

            case Method.GET_PRODUCT_LIST: {
                // The nested "data" object, not the top-level data, becomes the request
                // parameters. It is null when the key is absent or JSON null.
                JsonObject productParams = getParam("data");
                String callback = getParamString("callback");
                String callbackId = getParamString("callback_id");
                WebViewFragment finalFragment2 = fragment;
                fragment.sendRequest(new ProductListRequest(productParams, new ResponseListener<VipResponse>() {
                    // Used only by onSuccess. onFailure repeats the same reply shape inline with
                    // the failure object.
                    private void returnProductList(VipResponse response) {
                        if (finalFragment2.getWebView() != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("callback_id", callbackId);
                                // The response goes through Gson to text and is parsed back into
                                // an org.json object, so it can sit under "result" as an object
                                // instead of a quoted string.
                                jsonObject.put("result", new JSONObject((new GsonHelper()).toJson(response)));
                                finalFragment2.callJsObject(jsName(callback, "return_product_list"), jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        // On a network error only a toast appears; the page receives no reply for
                        // this request.
                        UUToast.display(R.string.network_error_retry);
                    }

                    @Override
                    public boolean onFailure(FailureResponse<VipResponse> response) {
                        UUToast.display(response.message);
                        if (finalFragment2.getWebView() != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("callback_id", callbackId);
                                jsonObject.put("result", new JSONObject((new GsonHelper()).toJson(response)));
                                finalFragment2.callJsObject(jsName(callback, "return_product_list"), jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(VipResponse response) {
                        // A successful product list also refreshes the cached user. When the
                        // response carries no user, the cache is cleared, so a logged-out response
                        // logs the app out locally.
                        if (response.userInfo != null) {
                            UserManager.getInstance().setUserInfo(response.userInfo);
                        } else {
                            UserManager.getInstance().clearUserInfo();
                        }
                        returnProductList(response);
                    }
                }));
                break;
            }

            // Reads the callback, callback_id and optional product id. A non-empty product id
            // means an order is being confirmed, so ComfirmOrderLog is sent before the request.
            case Method.GET_COUPON_LIST: {
                String callback = getParamString("callback");
                String callbackId = getParamString("callback_id");
                String productId = getParamString("product_id");
                if (!TextUtils.isEmpty(productId)) {
                    Analytics.Instance.INSTANCE.log(new ComfirmOrderLog());
                }
                String time;
                // -1 marks "never fetched" and is sent as a null time. For example, a stored 12345
                // is sent as the string "12345".
                long latest = AppPrefs.getPrefs().getLong("last_coupon_list_fetch", -1L);
                if (latest != -1L) {
                    time = String.valueOf(latest);
                } else {
                    time = null;
                }
                fragment.sendRequest(new CouponListRequest(time, productId, new ResponseListener<CouponsResponse>() {
                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        UUToast.display(R.string.network_error_retry);
                    }

                    @Override
                    public boolean onFailure(FailureResponse<CouponsResponse> response) {
                        UUToast.display(response.message);
                        if (fragment.getWebView() != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // This reply, unlike the others, also echoes "callback" inside the
                                // payload.
                                jsonObject.put("callback", callback);
                                jsonObject.put("callback_id", callbackId);
                                jsonObject.put("result", new JSONObject((new GsonHelper()).toJson(response)));
                                fragment.callJsObject(jsName(callback, "return_coupon_list"), jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(CouponsResponse response) {
                        if (fragment.getWebView() != null) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("callback", callback);
                                jsonObject.put("callback_id", callbackId);
                                jsonObject.put("result", new JSONObject((new GsonHelper()).toJson(response)));
                                fragment.callJsObject(jsName(callback, "return_coupon_list"), jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The fetch time is saved only after a success and after the reply. Errors
                        // and failures leave the previous time in place for the next request.
                        AppPrefs.getPrefs().edit().putLong("last_coupon_list_fetch",
                                System.currentTimeMillis()).apply();
                    }
                }));
                break;
            }

            case Method.CREATE_ORDER: {
                // callback and callback_id are removed from data itself, not copied. Both keys
                // must be present, because remove returns null for a missing key and getAsString
                // would then throw.
                String callback = data.getAsJsonObject().remove("callback").getAsString();
                String callbackId = data.getAsJsonObject().remove("callback_id").getAsString();
                // Read after the removals, from what is left in data. A missing pay_method gives
                // -1.
                int payMethod = getParamInt("pay_method");
                Analytics.Instance.INSTANCE.log(new PayOpenLog());
                // The loading dialog cannot be cancelled by the user. Each path of the order
                // callback dismisses it first, so a new path added there must dismiss it too.
                LoadingDialog dialog = new LoadingDialog(fragment.getActivity(), true);
                dialog.setCancelable(false);
                dialog.show();
                WebViewFragment finalFragment3 = fragment;
                FragmentActivity activity = finalFragment3.getActivity();
                // Captured after the two removals, so the order request body carries every
                // original key except callback and callback_id.
                String dataJson = data.toString();
                LinkOpener.OrderCallback orderCallback = new LinkOpener.OrderCallback() {

                    @Override
                    public void onError(VolleyError error) {
                        dialog.dismiss();
                        error.printStackTrace();
                        UUToast.display(R.string.network_error_retry);
                    }

                    @Override
                    public void onFailure(FailureResponse response, String orderExtra) {
                        dialog.dismiss();
                        if (finalFragment3.getWebView() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject((new GsonHelper()).toJson(response));
                                jsonObject.put("extra", orderExtra);
                                JSONObject temp = new JSONObject();
                                temp.put("callback", callback);
                                temp.put("callback_id", callbackId);
                                temp.put("result", jsonObject);
                                temp.put("msg", response.message);
                                finalFragment3.callJsObject(jsName(callback, "return_order_result"), temp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            UUToast.display(response.message);
                        }
                    }

                    @Override
                    public void onSuccess(PayVerifyResponse response, String orderExtra) {
                        dialog.dismiss();
                        if (finalFragment3.getWebView() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject((new GsonHelper()).toJson(response));
                                jsonObject.put("extra", orderExtra);
                                JSONObject temp = new JSONObject();
                                temp.put("callback", callback);
                                temp.put("callback_id", callbackId);
                                temp.put("msg", response.message);
                                temp.put("result", jsonObject);
                                finalFragment3.callJsObject(jsName(callback, "return_order_result"), temp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                // Queued on the RequestManager of the application context rather than through
                // fragment.sendRequest. PayOrderHandler receives the order callback, the pay
                // method and the activity.
                RequestManager.getInstance(AppContext.getContext())
                        .add(new CreateOrderRequest(dataJson,
                                new PayOrderHandler(orderCallback, payMethod, activity)));
                break;
            }

            case Method.REDEEM: {
                String code = getParamString("code");
                // Only a missing or JSON-null code is rejected here. An empty string is still sent
                // to the server.
                if (code == null) {
                    UUToast.display(R.string.input_error);
                    break;
                }
                fragment.sendRequest(new RedeemRequest(code, new ResponseListener<UserInfoResponse>() {
                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        UUToast.display(R.string.network_error_retry);
                    }

                    @Override
                    public boolean onFailure(FailureResponse<UserInfoResponse> response) {
                        UUToast.display(response.message);
                        return false;
                    }

                    @Override
                    public void onSuccess(UserInfoResponse response) {
                        // On success the redeemed user info replaces the cached user before the
                        // success toast.
                        UserManager.getInstance().setUserInfo(response.userInfo);
                        UUToast.display(R.string.redeem_success);
                    }
                }));
                break;
            }

            case Method.SHOW_PAY_MESSAGE: {
                Activity act = fragment.getActivity();
                // Dialogs need a live activity, so a finishing one ends the branch without any
                // reply.
                if (act == null || act.isFinishing()) {
                    break;
                }
                String style = getParamString("style");
                String msg = getParamString("message");

                // Checks whether the message matches a known payment error. When it does, the
                // pair's first element is the ErrorCode used for the code prefix and for the
                // dedicated error alert.
                Pair errorPair = PaymentErrorJSAlertHelper.isErrorOccurring(msg);

                // Toast style needs no buttons. For a matched error, the formatted code
                // placeholder is shown in front of the message; otherwise the message is shown
                // alone. A null message shows nothing.
                if ("toast".equals(style)) {
                    if (msg != null) {
                        if(errorPair != null){
                            UUToast.display(act.getString(R.string.error_code_placeholder,
                                    ((ErrorCode) errorPair.getFirst()).getErrorCode()) + msg);
                        }else {
                            UUToast.display(msg);
                        }
                    }
                    break;
                }

                JsonArray buttons = data.getAsJsonObject().getAsJsonArray("buttons");
                // Any other style needs both a style name and at least one button. Otherwise
                // nothing is shown and the page gets no reply.
                if ((style == null) || (buttons == null || buttons.size() == 0)) {
                    break;
                }

                String callback = getParamString("callback");
                String callbackId = getParamString("callback_id");
                String title = getParamString("title");

                // One runnable per button, each built with the button's position i. For example,
                // buttons ["OK","Cancel"] give actions[0] for position 0 and actions[1] for
                // position 1.
                Runnable[] actions = new Runnable[buttons.size()];
                for (int i = 0; i < buttons.size(); i++) {
                    actions[i] = new DialogRunnable(fragment, callbackId, i, callback);
                }
                switch (style) {
                    // The two branches place buttons differently. In the error alert, button 0 is
                    // the last listener argument and button 1 the optional negative one. In the
                    // plain alert, button 0 is the negative button and button 1 the optional
                    // positive one.
                    case "systemAlert":
                        if(errorPair != null){
                            String negativeBtnText = null;
                            ViewClickListener negativeBtnListener = null;
                            if(buttons.size() > 1){
                                negativeBtnText = buttons.get(1).getAsString();
                                negativeBtnListener = new ViewClickListener() {
                                    @Override
                                    public void onViewClick(View v) {
                                        actions[1].run();
                                    }
                                };
                            }
                            ErrorCodeManager.displayPaymentErrorAlert(fragment.requireContext(), msg,
                                    (ErrorCode) errorPair.getFirst(),
                                    negativeBtnText,
                                    negativeBtnListener,
                                    buttons.get(0).getAsString(),
                                    new ViewClickListener() {
                                        @Override
                                        public void onViewClick(View v) {
                                            actions[0].run();
                                        }
                                    });


                        }else {
                            // show alert depends on number of buttons
                            UUAlertDialog dialog = new UUAlertDialog(fragment.requireContext());
                            if (title != null)
                                dialog.setTitle(title);
                            if (msg != null)
                                dialog.setMessageText(msg);

                            dialog.setNegativeButtonText(buttons.get(0).getAsString(),
                                    new ViewClickListener() {
                                        @Override
                                        public void onViewClick(View v) {
                                            actions[0].run();
                                        }
                                    });

                            if (buttons.size() > 1) {
                                dialog.setPositiveButtonText(buttons.get(1).getAsString(),
                                        new ViewClickListener() {
                                            @Override
                                            public void onViewClick(View v) {
                                                actions[1].run();
                                            }
                                        });
                            }
                            dialog.show();
                        }

                        break;

                    // The custom alert hides its ribbons and uses only the first button; any
                    // further buttons in the array are ignored.
                    case "customAlert":
                        GorgeousDialog gorgeousDialog = new GorgeousDialog(act);
                        gorgeousDialog.setRibbonsVisible(false);
                        if (title != null) {
                            gorgeousDialog.setTitle(title);
                        }
                        if (msg != null) {
                            gorgeousDialog.binding.messageView.setText(msg);
                        }
                        gorgeousDialog.setPositiveButton(buttons.get(0).getAsString(), (dialog1, which) -> actions[0].run());
                        gorgeousDialog.show();
                        break;
                    // The trial alert shows a fixed image. Button 0 becomes the positive action
                    // and an optional button 1 the negative one; title and message are shown only
                    // when sent.
                    case "trialAlert":
                        CenterImageDialog centerImageDialog = new CenterImageDialog(fragment.requireContext(), 2);
                        // title: Optional
                        if (title != null) {
                            ((TextView) centerImageDialog.binding.title).setVisibility(View.VISIBLE);
                            ((TextView) centerImageDialog.binding.title).setText(title);
                        }
                        // message: Optional
                        if (msg != null) {
                            centerImageDialog.setMessage(msg);
                        }
                        // image
                        centerImageDialog.setImage(R.drawable.img_modal_try_out);
                        // buttons
                        String positiveButtonText = buttons.get(0).getAsString();
                        centerImageDialog.setPositiveButtonText(positiveButtonText, new ViewClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                actions[0].run();
                            }
                        });
                        if (buttons.size() > 1) {
                            String negativeButtonText = buttons.get(1).getAsString();
                            centerImageDialog.setNegativeButton(negativeButtonText, new ViewClickListener() {
                                @Override
                                public void onViewClick(View v) {
                                    actions[1].run();
                                }
                            });
                        }
                        centerImageDialog.show();
                        // A style other than the three above builds the runnables but shows no
                        // dialog.
                        break;
                }
                break;
            }

            // Answers synchronously. Each entry of the app info map is copied into a JSON object
            // under "app_info", next to the callback_id.
            case Method.GET_APP_INFO: {
                String callback = getParamString("callback");
                String callbackId = getParamString("callback_id");
                if (fragment.getWebView() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("callback_id", callbackId);
                        JSONObject appInfo = new JSONObject();
                        HashMap<String, String> map =
                                (HashMap<String, String>) AppInfoHelper.getAppInfo(fragment.requireContext(), true);
                        for (String k : map.keySet()) {
                            appInfo.put(k, map.get(k));
                        }
                        jsonObject.put("app_info", appInfo);
                        fragment.callJsObject(jsName(callback, "return_app_info"), jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            // Calls the page function named by "share_click_method" with no argument. A missing
            // name or a gone web view shows a parameter error toast instead.
            case Method.SHOW_SHARE_ENTRANCE: {
                String shareClickMethod = getParamString("share_click_method");
                if (fragment.getWebView() != null && StringUtils.isNotEmpty(shareClickMethod)) {
                    fragment.callJsString(shareClickMethod, null);
                } else {
                    UUToast.display(R.string.param_error);
                }
                break;
            }

            // Only runs when a user is cached locally. With no cached user, the page gets no reply
            // at all.
            case Method.GET_USER_INFO:
                if (UserManager.getInstance().getUserInfo() != null) {
                    WebViewFragment finalFragment1 = fragment;
                    fragment.sendRequest(new AccountInfoRequest(new ResponseListener<AccountInfoResponse>() {
                        private void onResult(UserInfo userInfo) {
                            // The callback names are read from this command's data when the
                            // response arrives, not when the request is sent.
                            String callback = Jumper.this.getParamString("callback");
                            String callbackId = Jumper.this.getParamString("callback_id");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("callback_id", callbackId);
                                // With a null user, the reply carries only callback_id and no
                                // "result" key.
                                if (userInfo != null) {
                                    jsonObject.put("result",
                                            new JSONObject((new GsonHelper()).toJson(userInfo)));
                                }
                                if (finalFragment1.getWebView() != null) {
                                    finalFragment1.callJsObject(jsName(callback,
                                            "return_user_info"), jsonObject);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // On error or failure the page still gets an answer, built from
                            // whatever user is cached locally.
                            onResult(UserManager.getInstance().getUserInfo());
                        }

                        @Override
                        public boolean onFailure(FailureResponse<AccountInfoResponse> response) {
                            onResult(UserManager.getInstance().getUserInfo());
                            return false;
                        }

                        @Override
                        public void onSuccess(AccountInfoResponse response) {
                            UserInfo fetchedUserInfo = response.userInfo;
                            // A successful response without a user clears the cache. The page then
                            // gets a reply with no result.
                            if (fetchedUserInfo == null) {
                                UserManager.getInstance().clearUserInfo();
                            } else {
                                UserManager.getInstance().setUserInfo(fetchedUserInfo);
                            }
                            onResult(fetchedUserInfo);
                        }
                    }));
                }
                break;

            // Logs the trial attempt before the request. A network error only shows a toast, while
            // a failure both shows a toast and replies with the serialized failure.
            case Method.GET_TRIAL: {
                String callback = getParamString("callback");
                String callbackId = getParamString("callback_id");
                Analytics.Instance.INSTANCE.log(new PayTryInVipCenterLog());
                WebViewFragment finalFragment4 = fragment;
                fragment.sendRequest(new TrialRequest(new ResponseListener<UserInfoResponse>() {
                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        UUToast.display(R.string.network_error_retry);
                    }

                    @Override
                    public boolean onFailure(FailureResponse<UserInfoResponse> response) {
                        UUToast.display(response.message);
                        if (finalFragment4.getWebView() != null) {
                            JSONObject temp = new JSONObject();
                            try {
                                temp.put("callback_id", callbackId);
                                temp.put("result", new JSONObject((new GsonHelper()).toJson(response)));
                                finalFragment4.callJsObject(jsName(callback, "return_trial_result"), temp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(UserInfoResponse response) {
                        // Success stores the new user info and logs VipTrialSuccessLog first. The
                        // reply and the follow-up dialog are both skipped when the web view is
                        // gone.
                        UserManager.getInstance().setUserInfo(response.userInfo);
                        Analytics.Instance.INSTANCE.log(new VipTrialSuccessLog());
                        if (finalFragment4.getWebView() != null) {
                            JSONObject temp = new JSONObject();
                            try {
                                temp.put("callback_id", callbackId);
                                temp.put("result", new JSONObject((new GsonHelper()).toJson(response)));
                                finalFragment4.callJsObject(jsName(callback, "return_trial_result"), temp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The follow-up dialog offers to open the in-app "my_games" link, and
                            // each button logs its own analytics event. The dialog's display is
                            // logged right after show.
                            UUAlertDialog uuAlertDialog = new UUAlertDialog(finalFragment4.getActivity());
                            uuAlertDialog.setMessageRes(R.string.pay_try_success_go_experience);
                            uuAlertDialog.setPositiveButton(R.string.go_now, new ViewClickListener() {
                                @Override
                                public void onViewClick(View v) {
                                    LinkUtils.openLink(v.getContext(), "uu-mobile://my_games");
                                    Analytics.Instance.INSTANCE.log(new PayTrySuccessDialogGoBoostLog());
                                }
                            });
                            uuAlertDialog.setNegativeButton(R.string.cancel, new ViewClickListener() {
                                @Override
                                public void onViewClick(View v) {
                                    Analytics.Instance.INSTANCE.log(new PayTrySuccessDialogCancelLog());
                                }
                            });
                            uuAlertDialog.show();
                            Analytics.Instance.INSTANCE.log(new ShowPayTrySuccessDialogLog());
                        }
                    }
                }));
                break;
            }

            // The referer is the URL currently loaded in the web view. The request runs only when
            // the setup response has a non-empty whitelist, both referer and path are non-empty,
            // and a whitelist site pattern matches the referer while one of its items matches the
            // path.
            case Method.API_BRIDGE_REQUEST: {
                String referer = fragment.getWebView() == null ? null : fragment.getWebView().getUrl();
                String path = getParamString("path");
                SetupResponse setupResponse = AppPrefs.getSetupResponse();
                // find referer should be safe
                boolean refererValid = false;
                if (setupResponse != null && setupResponse.webCallWhiteList != null
                        && !setupResponse.webCallWhiteList.isEmpty()
                        && StringUtils.isNotEmpty(referer) && StringUtils.isNotEmpty(path)) {
                    Uri refererUri = Uri.parse(referer);
                    String refererHost = refererUri.getHost();
                    String defaultDomain = DomainConstants.DEFAULT_DOMAIN;
                    // map to current host
                    String currHost = null;
                    if (null != refererHost) {
                        // Both the primary and the backup host are rewritten to the backup host.
                        // Any other host is searched in the stored domain/IP records and, on a
                        // match by domain or IP, replaced by that record's domain.
                        if (refererHost.equalsIgnoreCase(DomainConstants.getPrimaryHost())
                                || refererHost.equalsIgnoreCase(DomainConstants.getBackupHost())) {
                            currHost = DomainConstants.getBackupHost();
                        } else {
                            // DomainIpMap
                            for (DomainIPMap record : AppPrefs.getDomainIpMaps()) {
                                if (refererHost.equalsIgnoreCase(record.domain)
                                        || refererHost.equalsIgnoreCase(record.ip)) {
                                    currHost = record.domain;
                                    break;
                                }
                            }
                        }
                    }
                    // compare original's authority with current's
                    String currReferer = currHost == null ? referer : refererUri.buildUpon()
                            .authority(currHost).toString();
                    for (WebWhiteList whiteList : setupResponse.webCallWhiteList) {
                        // String.matches needs the whole string to match the pattern. A site
                        // pattern must therefore cover the full URL, for example by ending in
                        // ".*", and the path patterns must cover the whole path.
                        if (currReferer.matches(whiteList.site)) {
                            for (String whiteListItem : whiteList.whitelist) {
                                if (path.matches(whiteListItem)) {
                                    refererValid = true;
                                    break;
                                }
                            }
                            // The outer loop stops at the first site whose items accept the path.
                            // A site whose items reject the path lets the search go on to later
                            // sites.
                            if (refererValid) {
                                break;
                            }
                        }
                    }
                    // Rejections are only written to the app log under "DATA", with the mapped
                    // referer and the path.
                    if (!refererValid) {
                        String refererInfo = "通用接口请求不合法: referer = ["
                                + currReferer + "], path = [" + path + "]";
                        AppLog.Instance.LogWriter.write("DATA", refererInfo);
                    }
                } else {
                    String paramInfo = "通用接口参数不合法: referer = ["
                            + referer + "], path = [" + path + "]";
                    AppLog.Instance.LogWriter.write("DATA", paramInfo);
                }

                // A rejected request ends here with no reply, so the page's callback is never
                // called.
                if (!refererValid) {
                    break;
                }

                final String finalCallback = getParamString("callback");
                final String finalCallbackId = getParamString("callback_id");
                // This "method" inside data is the HTTP verb for the bridged call, not the command
                // name held in the method field.
                final String finalMethod = getParamString("method");
                JsonObject params = getParam("params");
                ArrayList<NameValuePair> nvps = new ArrayList<>();
                // When the verb has a body, the whole params object is sent as JSON text and no
                // name/value pairs are built.
                String body = null; // httpMethod 为 PUT/POST/PATCH 时，需要使用 body
                if (isRequestWithBody(finalMethod)) {
                    if (params != null) {
                        body = params.toString();
                    }
                } else {
                    // Otherwise each param becomes a name/value pair, and JSON null values are
                    // skipped. A nested object, or an array with other than one element, cannot be
                    // turned into a string; that key is logged and left out while the rest are
                    // kept.
                    if (params != null) {
                        Set<String> keySet = params.keySet();
                        for (String key : keySet) {
                            try {
                                JsonElement element = params.get(key);
                                if (!(element instanceof JsonNull)) {
                                    nvps.add(new NameValuePair(key, element.getAsString()));
                                }
                            } catch (IllegalStateException | UnsupportedOperationException e) {
                                e.printStackTrace();
                                String errorInfo = "api_bridge_request参数错误："
                                        + key + ", " + params.toString();
                                AppLog.Instance.LogWriter.write("DATA", errorInfo);
                            }
                        }
                    }
                }
                NameValuePair[] parameters = nvps.toArray(new NameValuePair[0]);

                WebViewFragment finalFragment5 = fragment;
                // The unmapped referer is what goes to the request; the mapped form is used only
                // for the whitelist check.
                fragment.sendRequest(new ApiBridgeRequest(finalMethod, path, referer, parameters, body,
                        new ApiBridgeListener() {
                    @Override
                    public void onError(VolleyError error) {
                        if (finalFragment5.getWebView() != null) {
                            JSONObject response = new JSONObject();
                            try {
                                response.put("callback_id", finalCallbackId);
                                JSONObject errorJson = new JSONObject();
                                // A network error is reported to the page as an object with a
                                // fixed "bad network" status and a localized message.
                                errorJson.put("status", "bad network");
                                errorJson.put("message", finalFragment5.getString(R.string.network_sucks));
                                response.put("response", errorJson);
                                finalFragment5.callJsObject(jsName(finalCallback,
                                        "api_bridge_response"), response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String bridgeResponse) {
                        if (finalFragment5.getWebView() != null) {
                            JSONObject response = new JSONObject();
                            try {
                                response.put("callback_id", finalCallbackId);
                                // The bridged response goes back as a raw string under "response",
                                // not parsed, so the page has to parse it itself.
                                response.put("response", bridgeResponse);
                                finalFragment5.callJsObject(jsName(finalCallback,
                                        "api_bridge_response"), response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }));
                break;
            }

            case Method.SCREEN_SHOT_LISTENER:
                // Only the exact string "true" installs a listener on the ScreenShotManager
                // singleton; any other value leaves the current listener as it is. This command is
                // handed over along with the fragment, and sendScreenShotResult later reads its
                // callback names from a command's data.
                if ("true".equals(getParamString("switch"))) {
                    ScreenShotManager screenShotManager = ScreenShotManager.getInstance();
                    screenShotManager.listener = new ScreenShotListener(this, fragment);
                }
                break;

            case Method.VIP_CENTER:
                // Opens the VIP center from the fragment's activity with no extra argument.
                LinkOpener.openVipCenter(fragment.getActivity(), null);
                break;

            case Method.CLOSE_WEBVIEW:
                // Finishes the whole hosting activity, not only the fragment.
                fragment.requireActivity().finish();
                break;

            // When no user is cached, the page is told the logout succeeded without any request.
            // Otherwise a logout request goes out with the device id, and the reply object built
            // here is reused by whichever callback runs.
            case Method.LOGOUT: {
                String callback = getParamString("callback");
                String callbackId = getParamString("callback_id");
                Context context = AppContext.getContext();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("callback_id", callbackId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (UserManager.getInstance().getUserInfo() == null) {
                    try {
                        jsonObject.put("result", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WebViewFragment finalFragment6 = fragment;
                    if (finalFragment6.getWebView() != null) {
                        finalFragment6.callJsObject(jsName(callback,
                                "return_logout"), jsonObject);
                    }
                } else {
                    WebViewFragment finalFragment7 = fragment;
                    RequestManager.getInstance(context).add(new LogoutRequest(
                            DeviceUtils.getDeviceId2(), new ResponseListener<LogoutResponse>() {
                        @Override
                        public void onError(VolleyError error) {
                            try {
                                jsonObject.put("result", false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (finalFragment7.getWebView() != null) {
                                finalFragment7.callJsObject(jsName(callback,
                                        "return_logout"), jsonObject);
                            }
                        }

                        @Override
                        public boolean onFailure(FailureResponse<LogoutResponse> response) {
                            try {
                                jsonObject.put("result", false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (finalFragment7.getWebView() != null) {
                                finalFragment7.callJsObject(jsName(callback,
                                        "return_logout"), jsonObject);
                            }
                            return false;
                        }

                        @Override
                        public void onSuccess(LogoutResponse response) {
                            // The local user is cleared only after the server accepts the logout;
                            // error and failure both report false and keep the cached user.
                            UserManager.getInstance().clearUserInfo();
                            try {
                                jsonObject.put("result", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (finalFragment7.getWebView() != null) {
                                finalFragment7.callJsObject(jsName(callback,
                                        "return_logout"), jsonObject);
                            }
                        }
                    }));
                }
                break;
            }

            // Checks exactly one package name and answers synchronously. A missing "app" reaches
            // the check as a list holding null.
            case Method.CHECK_APP_INSTALLED: {
                String callback = getParamString("callback");
                String callbackId = getParamString("callback_id");
                String app = getParamString("app");
                boolean installed = CoreManager.getInstance()
                        .isInstalled(Collections.singletonList(app));
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("callback_id", callbackId);
                    JSONObject temp = new JSONObject();
                    temp.put("app", app);
                    temp.put("installed", installed);
                    jsonObject.put("result", temp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (fragment.getWebView() != null) {
                    fragment.callJsObject(jsName(callback,
                            "return_check_app_installed"), jsonObject);
                }
                break;
            }

            case Method.REQUEST_EXTERNAL_ANDROID_DIR_PERMISSION:
            case Method.SHOW_POSTS_COMMENT_UI:
            case Method.OPEN_POSTS_COMMENT_DETAIL:
            case Method.LONG_CLICK_POSTS_COMMENT:
            case Method.SHOW_REPLY_DIALOG:
            case Method.CLICK_POSTS_LIKE:
            case Method.CLICK_SCORING_LIKE:
            case Method.MORE_ACTION_MODIFY_SCORING:
            case Method.MORE_ACTION_DELETE_SCORING:
            case Method.MORE_ACTION_REPORT_SCORING:
            case Method.MORE_ACTION_DELETE_POST:
            case Method.MORE_ACTION_REPORT_POST:
                // The whole command is handed to the fragment, which reads its own parameters from
                // it.
                fragment.handleNativeAction(this);
                break;

            // Collects the ids of games marked as boosted in the local database into a JSON array
            // named "gids", next to the callback_id.
            case Method.GET_BOOSTED_GAMES: {
                String callback = getParamString("callback");
                String callbackId = getParamString("callback_id");
                JsonArray gamesJsonArray = new JsonArray();
                for (Game g : AppDatabase.getInstance().gameDao().getBoostedGames()) {
                    gamesJsonArray.add(g.gid);
                }
                JsonObject result = new JsonObject();
                result.add("gids", gamesJsonArray);
                result.addProperty("callback_id", callbackId);
                if (fragment.getWebView() != null) {
                    // Unlike most replies, this one is built with Gson and passed as text through
                    // callJsString.
                    fragment.callJsString(jsName(callback, "return_boosted_games"), result.toString());
                }
                break;
            }

            case Method.SHOW_MESSAGE: {
                // This command reads its text from "msg", whereas SHOW_PAY_MESSAGE reads
                // "message".
                String text = getParamString("msg");
                if (StringUtils.isNotEmpty(text)) {
                    UUToast.display(text);
                }
                break;
            }

            case Method.SHOW_MORE_ENTRANCE:
                showCommonMoreDialog(fragment);
                break;
        }
    }

    /**
     * Checks in order: a non-empty method, data present and not JSON null, non-empty serialized
     * data, membership in SUPPORTED_METHOD, and for DISPLAY_NOTICE_SHARE only, a Notice that
     * parses and is valid. Data that is a plain value rather than an object passes these checks;
     * the getParam helpers then report the type error and return their fallbacks.
     */
    @Override
    public boolean isValid() {
        if (!StringUtils.isNotEmpty(method)) {
            return false;
        }
        if (data == null || data.isJsonNull()) {
            return false;
        }
        if (!StringUtils.isNotEmpty(data.toString())) {
            return false;
        }
        // method
        if (!SUPPORTED_METHOD.contains(method)) {
            return false;
        }
        // sub logic by method
        if (method.equals(Method.DISPLAY_NOTICE_SHARE)) {
            Notice notice = (new GsonHelper()).fromJson(data.toString(), Notice.class);
            return StringUtils.isValidObject(notice);
        }
        return true;
    }

    /**
     * Returns null for a missing key. When data is not an object, or the value (JSON null
     * included) is not an array, the IllegalStateException is reported and null is returned.
     */
    public JsonArray getParamArray(JsonElement data, String name) {
        try {
            JsonElement element = data.getAsJsonObject().get(name);
            return element == null? null: element.getAsJsonArray();
        } catch (IllegalStateException | UnsupportedOperationException e) {
            e.printStackTrace();
            ErrorReporter.report(e);
            return null;
        }
    }

    /**
     * JSON null gives null without a report. A value that is not an object, or data that is not an
     * object, is reported and also gives null.
     */
    private JsonObject getParam(JsonElement data, String name) {
        try {
            JsonElement element = data.getAsJsonObject().get(name);
            return element == null || element instanceof JsonNull ?
                    null : element.getAsJsonObject();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            ErrorReporter.report(e);
            return null;
        }
    }

    /**
     * Reads from this command's own data; the rules are those of the two-argument form.
     */
    public boolean getParamBoolean(String name) {
        return getParamBoolean(data, name);
    }

    /**
     * Reads from this command's own data; the rules are those of the two-argument form.
     */
    public int getParamInt(String name) {
        return getParamInt(data, name);
    }

    /**
     * Reads from this command's own data; the rules are those of the two-argument form.
     */
    public String getParamString(String name) {
        return getParamString(data, name);
    }

    /**
     * Missing or JSON null gives false. A string value is parsed by Gson, so "true" gives true and
     * "yes" gives false. An object or array raises an exception that is reported, and the result
     * is false.
     */
    public boolean getParamBoolean(JsonElement data, String name) {
        try {
            JsonElement element = data.getAsJsonObject().get(name);
            return element != null && !(element instanceof JsonNull) && element.getAsBoolean();
        } catch (IllegalStateException | UnsupportedOperationException e) {
            e.printStackTrace();
            ErrorReporter.report(e);
            return false;
        }
    }

    /**
     * Missing or JSON null gives -1, which cannot be told apart from a real -1. Numeric strings
     * are parsed, so "5" gives 5. A non-numeric string raises NumberFormatException, which is not
     * among the caught types and reaches the caller.
     */
    public int getParamInt(JsonElement data, String name) {
        try {
            JsonElement element = data.getAsJsonObject().get(name);
            return element == null || (element instanceof JsonNull) ? -1 : element.getAsInt();
        } catch (IllegalStateException | UnsupportedOperationException e) {
            e.printStackTrace();
            ErrorReporter.report(e);
            return -1;
        }
    }

    /**
     * Numbers and booleans come back as text, so 42 gives "42" and true gives "true". A
     * single-element array gives that element's text. An object, or an array of another size, is
     * reported and gives null.
     */
    public String getParamString(JsonElement data, String name) {
        try {
            JsonElement element = data.getAsJsonObject().get(name);
            return element == null || (element instanceof JsonNull) ? null : element.getAsString();
        } catch (IllegalStateException | UnsupportedOperationException e) {
            e.printStackTrace();
            ErrorReporter.report(e);
            return null;
        }
    }

    @Override
    public String toString() {
        // Joins Object's default identity text with the Gson JSON of this command, for logging.
        return super.toString() + (new GsonHelper()).toJson(this);
    }

    // 原生弹窗
    private void showCommonMoreDialog(WebViewFragment fragment) {
        // Needs a non-empty "list" array and an attached activity; otherwise a parameter error
        // toast is shown.
        JsonArray list = getParamArray(data, "list");
        if (list == null || list.size() == 0 || fragment.getActivity() == null) {
            UUToast.display(R.string.param_error);
            return;
        }

        UUBottomDialog dialog = new UUBottomDialog(fragment.getActivity());
        // Stays true until an item has both "item_name" and "click_method". Items missing either
        // are skipped. For example, three items of which two lack click_method give a dialog with
        // one row.
        boolean hasError = true;
        for (JsonElement object : list) {
            String text = getParamString(object, "item_name");
            final String clickMethod = getParamString(object, "click_method");
            String textColor = getParamString(object, "text_color");
            if (!StringUtils.areAllNotEmpty(text, clickMethod)) {
                continue;
            }
            hasError = false;

            // The row color comes from the item's optional "text_color" through parseColor.
            dialog.addItemView(text, parseColor(fragment.getActivity(), textColor), false,
                    new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (fragment.getWebView() != null) {
                        // A tap calls the page function named by that item's click_method, with no
                        // argument.
                        fragment.callJsString(clickMethod, null);
                    } else {
                        UUToast.display(R.string.param_error);
                    }
                }
            }, true);
        }

        // When every item was skipped, an error toast replaces the empty dialog.
        if (hasError) {
            UUToast.display(R.string.param_error);
        } else {
            dialog.show();
        }
    }

    /**
     * Starts from the default item color. The word "negative" selects the common gray. Any other
     * non-null value goes through Color.parseColor, which accepts forms like "#RRGGBB",
     * "#AARRGGBB" and some color names. For example, "#FF0000" gives opaque red, while an
     * unparsable value keeps the default without a report.
     */
    @ColorInt
    private static int parseColor(Context context, String key) {
        @ColorInt int color = ColorUtils.getColor(context, R.color.webview_more_item_default);
        if ("negative".equals(key)) {
            color = ColorUtils.getColor(context, R.color.common_gray);
        } else if (null != key) {
            try {
                color = Color.parseColor(key);
            } catch (IllegalArgumentException e) {}
        }
        return color;
    }

    /**
     * Tells the page which pay dialog button was pressed, as callback_id plus button_index. It
     * goes to the given callback or to "show_pay_message_callback". Nothing is sent once the web
     * view is gone.
     */
    public static void sendPayCallback(WebViewFragment fragment,
            String callbackId, int buttonIndex, String callback) {
        if (fragment.getWebView() != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("callback_id", callbackId);
                jsonObject.put("button_index", buttonIndex);
                fragment.callJsObject(jsName(callback, "show_pay_message_callback"), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the screenshot URI under result.uri to the callback named in the given command's data,
     * defaulting to "return_screen_shot_listener". It does nothing once the fragment is destroyed
     * or has no web view.
     */
    public static void sendScreenShotResult(Jumper jumper, WebViewFragment fragment, Uri uri) {
        if (fragment.isDestroyed() || fragment.getWebView() == null) {
            return;
        }
        String callback = jumper.getParamString("callback");
        String callbackId = jumper.getParamString("callback_id");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callback_id", callbackId);
            JSONObject result = new JSONObject();
            result.put("uri", uri.toString());
            jsonObject.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, in which case the page receives whatever fields were
        // set before the exception.
        fragment.callJsObject(jsName(callback, "return_screen_shot_listener"), jsonObject);
    }

    /**
     * Turns a share outcome into a log line, analytics events and an optional toast. A success
     * value of 0 logs ShareSuccessLog only for platforms that SharePlatformFilter supports, 2 logs
     * ShareCancelClickLog, and any other value logs no event. The same logic is inlined in the
     * DISPLAY_BAIKE_SHARE branch of jump, so a change here has to be made there too.
     */
    public static void collectShareEvent(int success, ShareEvent event, String toastText) {
        AppLog logWriter = AppLog.Instance.LogWriter;
        LogText.appendAndLog(StringBuilders.newBuilder("分享事件收集: success = [").append(success).append("], platform = ["),
                event.platform, "]", logWriter, "SHARE");
        if (success == 0) {
            if (SharePlatformFilter.isSupported(event.platform)) {
                ShareSuccessLog shareSuccessLog =
                        new ShareSuccessLog(event.id,
                                event.platform, event.source, event.sourceId, "app");
                Analytics.Instance.INSTANCE.log(shareSuccessLog);
            }
        } else if (success == 2) {
            ShareCancelClickLog shareCancelClickLog =
                    new ShareCancelClickLog(event.id, event.source, event.sourceId, "app");
            Analytics.Instance.INSTANCE.log(shareCancelClickLog);
        }
        if (StringUtils.isNotEmpty(toastText)) {
            UUToast.display(toastText);
        }
    }
}
