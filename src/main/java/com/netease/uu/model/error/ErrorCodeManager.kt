/*
 * Holds a fixed catalog of boost and payment error codes as singleton fields, and shows the alert
 * dialogs and sends the feedback reports tied to them. Each constant pairs a readable title with a
 * code from BoostCode or PaymentCode and a string resource. ERROR_LIST collects a subset of those
 * constants, and the three index-based helpers read and change their forceEnabled flags by
 * position, so that shared list is the state they all depend on. The display methods build a
 * UUAlertDialog, attach analytics logging for display and for each button, and route the feedback
 * button into newFeedback, which reports its outcome through a toast on the main handler.
 */
package com.netease.uu.model.error

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View

import androidx.annotation.StringRes

import com.android.volley.VolleyError
import com.netease.uu.R
import com.netease.uu.dialog.UUAlertDialog
import com.netease.uu.model.log.errorcode.ErrorCodeDialogCancelClickLog
import com.netease.uu.model.log.errorcode.ErrorCodeDialogDisplayLog
import com.netease.uu.model.log.errorcode.ErrorCodeDialogFeedbackClickLog
import com.netease.uu.model.log.errorcode.ErrorCodeDialogRetryClickLog
import com.netease.uu.model.log.errorcode.ErrorCodePaymentDialogDisplayLog
import com.netease.uu.model.log.errorcode.ErrorCodePaymentDialogPositiveClickLog
import com.netease.uu.model.log.errorcode.ErrorCodePaymentLog
import com.netease.uu.model.response.FailureResponse
import com.netease.uu.model.response.FeedbackResponse
import com.netease.uu.widget.UUToast

import common.MainHandler
import utils.RegionUtils

import com.netease.uu.listener.ResponseListener

import analytics.Analytics
import logging.AppLog

import com.netease.ps.framework.listener.ViewClickListener

object ErrorCodeManager {

    /**
     * The getter is exposed as a static method for Java callers. The list is built once on first
     * access, so the region check runs only then; a region change later does not rebuild it.
     * Overseas the list is empty, so getErrorForceState and getErrorTitles return empty arrays,
     * and any index passed to setErrorForceState throws IndexOutOfBoundsException.
     */
    @get:JvmStatic
    val ERROR_LIST: List<ErrorCode> by lazy {
        if (RegionUtils.isOverseas()) {
            mutableListOf<ErrorCode>()
        } else {
            // Order here fixes the index seen by the three index-based helpers, so inserting or
            // reordering entries shifts which code a stored index refers to. WEB_RECEIVED_ERROR,
            // GMS_NOT_SUPPORTED, WECHAT_NO_OR_LOW_VER, WECHAT_UNKNOWN_ERROR, ALI_PAY_CANCEL_FAILED
            // and PAY_TOO_FREQUENT are declared below but not added, so they cannot be reached by
            // index.
            mutableListOf<ErrorCode>().apply {
                add(CONFIG_ERROR)
                add(GAME_NOT_INSTALLED)
                add(SCREEN_OBSCURED)
                add(VPN_INCOMPLETE_FUNCTION)
                add(START_VPN_FAILED)
                add(SERVER_OVERLOAD)
                add(MAINLINK_RECONNECT_FAILED)
                add(ACCLIMIT_REQUEST_FAILED)
                add(RUN_DIVIDER_FAILED)
                add(VPN_ESTABLISH_FAILED)
                add(MIUI9_TEST_VERSION)
                add(ACCLIMIT_NETWORK_DISABLE)
                add(ACCREQUEST_FAILED)
                add(ACCREQUEST_ERROR)
                add(ACC_SPEED_TEST_FAILED)
                add(ACC_SPEED_TEST_RESULT_EMPTY)
                add(START_VPNSERVICE_FAILED)
                add(VPN_ALWAYS_ON_OTHERS)
                add(VPN_PERMISSION_CANCEL)
                add(BOOST_RULE_IS_NULL)
                add(ACCLIMIT_NETWORK_ERROR)
                add(PAY_TRIAL_REQUEST_FAILED)
                add(PAY_TRIAL_REQUEST_ERROR)
                add(ACC_RESPONSE_NULL)
                add(MAINLINK_LOGIN_SESSION_ERROR)
                add(MAINLINK_LOGIN_NEED_ACCOUNT)
                add(MAINLINK_LOGIN_NEED_VIP)
                add(ACCLIMIT_GENERAL_DIALOG_FAILED)
                add(CREATE_ORDER_FAILED)
                add(UNKNOWN_PAYMENT)
                add(WECHAT_PAY_EXCEPTION)
                add(WECHAT_ERROR_PAY_PARAM)
                add(WECHAT_ERROR_PAY)
                add(WECHAT_PAY_CANCEL_EXCEPTION)
                add(WECHAT_PAY_CANCEL_FAILED)
                add(WECHAT_PAY_VERIFY_FAILED)
                add(ALI_ERROR_PAY_PARAM)
                add(ALI_PAY_FAILED)
                add(ALI_ERROR_NETWORK)
                add(ALI_UNKNOWN_ERROR)
                add(ALI_PAY_VERIFY_FAILED)
                add(GOOGLE_SERVICE_TIMEOUT)
                add(GOOGLE_FEATURE_NOT_SUPPORTED)
                add(GOOGLE_SERVICE_DISCONNECTED)
                add(GOOGLE_USER_CANCEL_FAILED)
                add(GOOGLE_SERVICE_UNAVAILABLE)
                add(GOOGLE_BILLING_UNAVAILABLE)
                add(GOOGLE_ITEM_UNAVAILABLE)
                add(GOOGLE_DEVELOPER_ERROR)
                add(GOOGLE_ITEM_NOT_OWNED)
                add(GOOGLE_PAY_ERROR)
                add(GOOGLE_PAY_VERIFY_FAILED)
                add(GOOGLE_PAY_CONSUME_FAILED)
                add(GOOGLE_RESUME_ORDER_NOT_FOUND)
                add(GOOGLE_RESUME_ORDER_FAILED)
                add(PAY_UNFINISHED)
            }
        }
    }

    @JvmField
    val CONFIG_ERROR =
        BoostErrorCode(
            title = "启动加速参数异常",
            errorCode = BoostCode.CONFIG_ERROR,
            messageRes = R.string.boost_error_launch
        )
    @JvmField
    val GAME_NOT_INSTALLED =
        BoostErrorCode(
            title = "游戏未安装",
            errorCode = BoostCode.GAME_NOT_INSTALLED,
            messageRes = R.string.install_game_before_boost
        )
    @JvmField
    val SCREEN_OBSCURED =
        BoostErrorCode(
            title = "屏幕浮层",
            errorCode = BoostCode.SCREEN_OBSCURED,
            messageRes = R.string.boost_error_screen_obscured
        )
    @JvmField
    val VPN_INCOMPLETE_FUNCTION =
        BoostErrorCode(
            title = "系统VPN模块不正常",
            errorCode = BoostCode.VPN_INCOMPLETE_FUNCTION,
            messageRes = R.string.boost_error_not_support
        )
    @JvmField
    val START_VPN_FAILED =
        BoostErrorCode(
            title = "启动VpnService失败",
            errorCode = BoostCode.START_VPN_FAILED,
            messageRes = R.string.boost_error_start_vpn_failed
        )
    @JvmField
    val SERVER_OVERLOAD =
        BoostErrorCode(
            title = "加速节点人数已满",
            errorCode = BoostCode.SERVER_OVERLOAD,
            messageRes = R.string.server_overload_try_again
        )
    /**
     * Several boost codes, such as this one, RUN_DIVIDER_FAILED and ACCREQUEST_ERROR, share the
     * same boost_error_network message. They are told apart only by their errorCode and title.
     */
    @JvmField
    val MAINLINK_RECONNECT_FAILED =
        BoostErrorCode(
            title = "mainlink第二次重连失败",
            errorCode = BoostCode.MAINLINK_RECONNECT_FAILED,
            messageRes = R.string.boost_error_network
        )
    @JvmField
    val ACCLIMIT_REQUEST_FAILED =
        BoostErrorCode(
            title = "/acc/limit接口未知response",
            errorCode = BoostCode.ACCLIMIT_REQUEST_FAILED,
            messageRes = R.string.server_error_retry_later
        )
    @JvmField
    val RUN_DIVIDER_FAILED =
        BoostErrorCode(
            title = "tun fd为null",
            errorCode = BoostCode.RUN_DIVIDER_FAILED,
            messageRes = R.string.boost_error_network
        )
    @JvmField
    val VPN_ESTABLISH_FAILED =
        BoostErrorCode(
            title = "创建tun失败",
            errorCode = BoostCode.VPN_ESTABLISH_FAILED,
            messageRes = R.string.boost_error_tun_null
        )
    @JvmField
    val MIUI9_TEST_VERSION =
        BoostErrorCode(
            title = "miui9开发版兼容问题",
            errorCode = BoostCode.MIUI9_TEST_VERSION,
            messageRes = R.string.miui9_vpn_failure_title
        )
    @JvmField
    val ACCLIMIT_NETWORK_DISABLE =
        BoostErrorCode(
            title = "/acc/limit接口网络未开启",
            errorCode = BoostCode.ACCLIMIT_NETWORK_DISABLE,
            messageRes = R.string.boost_error_network
        )
    @JvmField
    val ACCREQUEST_FAILED =
        BoostErrorCode(
            title = "/acc接口未知response",
            errorCode = BoostCode.ACCREQUEST_FAILED,
            messageRes = R.string.boost_error_server_fault
        )
    @JvmField
    val ACCREQUEST_ERROR =
        BoostErrorCode(
            title = "/acc接口网络错误",
            errorCode = BoostCode.ACCREQUEST_ERROR,
            messageRes = R.string.boost_error_network
        )
    @JvmField
    val ACC_SPEED_TEST_FAILED =
        BoostErrorCode(
            title = "测速失败",
            errorCode = BoostCode.ACC_SPEED_TEST_FAILED,
            messageRes = R.string.boost_error_network
        )
    @JvmField
    val ACC_SPEED_TEST_RESULT_EMPTY =
        BoostErrorCode(
            title = "测速结果或加速配置为空",
            errorCode = BoostCode.ACC_SPEED_TEST_RESULT_EMPTY,
            messageRes = R.string.boost_error_system_error
        )
    @JvmField
    val START_VPNSERVICE_FAILED =
        BoostErrorCode(
            title = "添加路由时Listener为空",
            errorCode = BoostCode.START_VPNSERVICE_FAILED,
            messageRes = R.string.boost_error_system_error
        )
    @JvmField
    val VPN_ALWAYS_ON_OTHERS =
        BoostErrorCode(
            title = "VPN ALWAYS ON",
            errorCode = BoostCode.VPN_ALWAYS_ON_OTHERS,
            messageRes = R.string.boost_error_always_on_placeholder
        )
    @JvmField
    val VPN_PERMISSION_CANCEL =
        BoostErrorCode(
            title = "没有VPN权限",
            errorCode = BoostCode.VPN_PERMISSION_CANCEL,
            messageRes = R.string.boost_error_no_vpn_permission
        )
    @JvmField
    val BOOST_RULE_IS_NULL =
        BoostErrorCode(
            title = "找不到对应游戏加速规则",
            errorCode = BoostCode.BOOST_RULE_IS_NULL,
            messageRes = R.string.boost_error_reboot
        )
    @JvmField
    val ACCLIMIT_NETWORK_ERROR =
        BoostErrorCode(
            title = "/acc/limit接口网络错误",
            errorCode = BoostCode.ACCLIMIT_NETWORK_ERROR,
            messageRes = R.string.network_error_retry
        )
    @JvmField
    val PAY_TRIAL_REQUEST_FAILED =
        BoostErrorCode(
            title = "/vip/trial接口未知response",
            errorCode = BoostCode.PAY_TRIAL_REQUEST_FAILED,
            messageRes = R.string.server_error_retry_later
        )
    @JvmField
    val PAY_TRIAL_REQUEST_ERROR =
        BoostErrorCode(
            title = "/vip/trial接口网络错误",
            errorCode = BoostCode.PAY_TRIAL_REQUEST_ERROR,
            messageRes = R.string.network_error_retry
        )
    @JvmField
    val ACC_RESPONSE_NULL =
        BoostErrorCode(
            title = "/acc数据丢失",
            errorCode = BoostCode.ACC_RESPONSE_NULL,
            messageRes = R.string.boost_error_acc_null
        )
    /**
     * The three MAINLINK_LOGIN fields reference BoostCode members spelled MAIN_LINK_LOGIN_*, so
     * searching for the field name alone will not find the code constant.
     */
    @JvmField
    val MAINLINK_LOGIN_SESSION_ERROR =
        BoostErrorCode(
            title = "sproxy返回错误码40000，表示session校验未通过",
            errorCode = BoostCode.MAIN_LINK_LOGIN_SESSION_ERROR,
            messageRes = R.string.boost_error_reboot
        )
    @JvmField
    val MAINLINK_LOGIN_NEED_ACCOUNT =
        BoostErrorCode(
            title = "sproxy返回错误码40001，表示未登录或已过期",
            errorCode = BoostCode.MAIN_LINK_LOGIN_NEED_ACCOUNT,
            messageRes = R.string.login_required_message
        )
    @JvmField
    val MAINLINK_LOGIN_NEED_VIP =
        BoostErrorCode(
            title = "sproxy返回错误码40002，表示付费验证未通过",
            errorCode = BoostCode.MAIN_LINK_LOGIN_NEED_VIP,
            messageRes = R.string.join_member_hint
        )
    @JvmField
    val ACCLIMIT_GENERAL_DIALOG_FAILED =
        BoostErrorCode(
            title = "加速前的通用弹窗获取失败",
            errorCode = BoostCode.ACCLIMIT_GENERAL_DIALOG_FAILED,
            messageRes = R.string.boost_error_network
        )

    /**
     * Payment-side codes start here and use PaymentErrorCode instead of BoostErrorCode. The other
     * fields in this object hold either type through the ErrorCode type used by ERROR_LIST and the
     * display methods.
     */
    @JvmField
    val WEB_RECEIVED_ERROR =
        PaymentErrorCode(
            title = "会员中心WebView加载错误",
            errorCode = PaymentCode.WEB_RECEIVED_ERROR,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val GMS_NOT_SUPPORTED =
        PaymentErrorCode(
            title = "GP渠道包，但用户设备GMS不完整",
            errorCode = PaymentCode.GMS_NOT_SUPPORTED,
            messageRes = R.string.google_play_services_unsupported_text
        )
    @JvmField
    val CREATE_ORDER_FAILED =
        PaymentErrorCode(
            title = "支付创建订单失败",
            errorCode = PaymentCode.CREATE_ORDER_FAILED,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val UNKNOWN_PAYMENT =
        PaymentErrorCode(
            title = "未知支付方式",
            errorCode = PaymentCode.UNKNOWN_PAYMENT,
            messageRes = R.string.param_error
        )

    /**
     * The WECHAT_ entries follow; they share payment_failed, param_error or unknown_error
     * messages, except WECHAT_NO_OR_LOW_VER, which has its own resource.
     */
    @JvmField
    val WECHAT_PAY_EXCEPTION =
        PaymentErrorCode(
            title = "微信支付异常",
            errorCode = PaymentCode.WECHAT_PAY_EXCEPTION,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val WECHAT_NO_OR_LOW_VER =
        PaymentErrorCode(
            title = "未安装微信或微信版本过低",
            errorCode = PaymentCode.WECHAT_NO_OR_LOW_VER,
            messageRes = R.string.pay_wechat_not_installed
        )
    @JvmField
    val WECHAT_ERROR_PAY_PARAM =
        PaymentErrorCode(
            title = "微信支付参数错误",
            errorCode = PaymentCode.WECHAT_ERROR_PAY_PARAM,
            messageRes = R.string.param_error
        )
    @JvmField
    val WECHAT_ERROR_PAY =
        PaymentErrorCode(
            title = "微信支付失败",
            errorCode = PaymentCode.WECHAT_ERROR_PAY,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val WECHAT_UNKNOWN_ERROR =
        PaymentErrorCode(
            title = "微信支付未知失败",
            errorCode = PaymentCode.WECHAT_UNKNOWN_ERROR,
            messageRes = R.string.unknown_error
        )
    @JvmField
    val WECHAT_PAY_CANCEL_EXCEPTION =
        PaymentErrorCode(
            title = "微信支付取消异常",
            errorCode = PaymentCode.WECHAT_PAY_CANCEL_EXCEPTION,
            messageRes = R.string.unknown_error
        )
    @JvmField
    val WECHAT_PAY_CANCEL_FAILED =
        PaymentErrorCode(
            title = "微信支付取消失败",
            errorCode = PaymentCode.WECHAT_PAY_CANCEL_FAILED,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val WECHAT_PAY_VERIFY_FAILED =
        PaymentErrorCode(
            title = "微信支付验证失败",
            errorCode = PaymentCode.WECHAT_PAY_VERIFY_FAILED,
            messageRes = R.string.payment_failed
        )

    /**
     * The ALI_ entries mirror the WECHAT_ group: parameter, failure, network, cancel, unknown and
     * verification cases, each mapped to a shared message resource.
     */
    @JvmField
    val ALI_ERROR_PAY_PARAM =
        PaymentErrorCode(
            title = "支付宝支付参数错误",
            errorCode = PaymentCode.ALI_ERROR_PAY_PARAM,
            messageRes = R.string.param_error
        )
    @JvmField
    val ALI_PAY_FAILED =
        PaymentErrorCode(
            title = "支付宝支付失败",
            errorCode = PaymentCode.ALI_PAY_FAILED,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val ALI_ERROR_NETWORK =
        PaymentErrorCode(
            title = "支付宝支付网络异常",
            errorCode = PaymentCode.ALI_ERROR_NETWORK,
            messageRes = R.string.network_error_retry
        )
    @JvmField
    val ALI_PAY_CANCEL_FAILED =
        PaymentErrorCode(
            title = "支付宝支付取消失败",
            errorCode = PaymentCode.ALI_PAY_CANCEL_FAILED,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val ALI_UNKNOWN_ERROR =
        PaymentErrorCode(
            title = "支付宝支付未知错误",
            errorCode = PaymentCode.ALI_UNKNOWN_ERROR,
            messageRes = R.string.unknown_error
        )
    @JvmField
    val ALI_PAY_VERIFY_FAILED =
        PaymentErrorCode(
            title = "支付宝支付验证失败",
            errorCode = PaymentCode.ALI_PAY_VERIFY_FAILED,
            messageRes = R.string.payment_failed
        )

    /**
     * The GOOGLE_ entries cover service, billing, item, verification, consumption and order-resume
     * failures. Most map to payment_failed; the timeout and resume-failed cases map to
     * unknown_error.
     */
    @JvmField
    val GOOGLE_SERVICE_TIMEOUT =
        PaymentErrorCode(
            title = "Google支付服务超时",
            errorCode = PaymentCode.GOOGLE_SERVICE_TIMEOUT,
            messageRes = R.string.unknown_error
        )
    @JvmField
    val GOOGLE_FEATURE_NOT_SUPPORTED =
        PaymentErrorCode(
            title = "当前不支持Google支付",
            errorCode = PaymentCode.GOOGLE_FEATURE_NOT_SUPPORTED,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val GOOGLE_SERVICE_DISCONNECTED =
        PaymentErrorCode(
            title = "Google支付服务已断开",
            errorCode = PaymentCode.GOOGLE_SERVICE_DISCONNECTED,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val GOOGLE_USER_CANCEL_FAILED =
        PaymentErrorCode(
            title = "Google支付取消失败",
            errorCode = PaymentCode.GOOGLE_USER_CANCEL_FAILED,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val GOOGLE_SERVICE_UNAVAILABLE =
        PaymentErrorCode(
            title = "Google支付服务不可用",
            errorCode = PaymentCode.GOOGLE_SERVICE_UNAVAILABLE,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val GOOGLE_BILLING_UNAVAILABLE =
        PaymentErrorCode(
            title = "Google支付无法计费",
            errorCode = PaymentCode.GOOGLE_BILLING_UNAVAILABLE,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val GOOGLE_ITEM_UNAVAILABLE =
        PaymentErrorCode(
            title = "Google支付条目无效",
            errorCode = PaymentCode.GOOGLE_ITEM_UNAVAILABLE,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val GOOGLE_DEVELOPER_ERROR =
        PaymentErrorCode(
            title = "Google支付开发者错误",
            errorCode = PaymentCode.GOOGLE_DEVELOPER_ERROR,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val GOOGLE_ITEM_NOT_OWNED =
        PaymentErrorCode(
            title = "Google支付条目错误",
            errorCode = PaymentCode.GOOGLE_ITEM_NOT_OWNED,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val GOOGLE_PAY_ERROR =
        PaymentErrorCode(
            title = "Google支付其他错误",
            errorCode = PaymentCode.GOOGLE_PAY_ERROR,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val GOOGLE_PAY_VERIFY_FAILED =
        PaymentErrorCode(
            title = "Google支付验证错误",
            errorCode = PaymentCode.GOOGLE_PAY_VERIFY_FAILED,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val GOOGLE_PAY_CONSUME_FAILED =
        PaymentErrorCode(
            title = "消耗谷歌商品失败",
            errorCode = PaymentCode.GOOGLE_PAY_CONSUME_FAILED,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val GOOGLE_RESUME_ORDER_NOT_FOUND =
        PaymentErrorCode(
            title = "Google支付订单恢复，但订单找不到",
            errorCode = PaymentCode.GOOGLE_RESUME_ORDER_NOT_FOUND,
            messageRes = R.string.payment_failed
        )
    @JvmField
    val GOOGLE_RESUME_ORDER_FAILED =
        PaymentErrorCode(
            title = "Google支付订单恢复失败",
            errorCode = PaymentCode.GOOGLE_RESUME_ORDER_FAILED,
            messageRes = R.string.unknown_error
        )

    /**
     * PAY_UNFINISHED has a dedicated message resource, unlike most payment codes here.
     */
    @JvmField
    val PAY_UNFINISHED =
        PaymentErrorCode(
            title = "支付未完成订单",
            errorCode = PaymentCode.PAY_UNFINISHED,
            messageRes = R.string.check_unfinished_pay_verify_message
        )
    @JvmField
    val PAY_TOO_FREQUENT =
        PaymentErrorCode(
            title = "支付过于频繁",
            errorCode = PaymentCode.PAY_TOO_FREQUENT,
            messageRes = R.string.payment_failed
        )

    /**
     * Returns a snapshot of forceEnabled for each entry of ERROR_LIST, in list order. Changing the
     * returned array does not change the codes; setErrorForceState does that.
     */
    @JvmStatic
    fun getErrorForceState(): BooleanArray {
        return BooleanArray(ERROR_LIST.size) { ERROR_LIST[it].forceEnabled }
    }

    /**
     * Builds one label per ERROR_LIST entry, at the same indices as getErrorForceState, so a list
     * UI can show both arrays side by side. For example, an entry whose errorCode renders as 7
     * with title T becomes "[7]T". The array type allows nulls, but every slot is filled by the
     * loop.
     */
    @JvmStatic
    fun getErrorTitles(): Array<String?> {
        return arrayOfNulls<String>(ERROR_LIST.size).apply {
            for (i in indices) {
                this[i] = "[" + ERROR_LIST[i].errorCode + "]" + ERROR_LIST[i].title
            }
        }
    }

    /**
     * Writes the flag on the shared ErrorCode instance at that position of ERROR_LIST, so the
     * change is visible through the matching field as well. The index must come from the arrays
     * above; an out-of-range index throws.
     */
    @JvmStatic
    fun setErrorForceState(index: Int, state: Boolean) {
        ERROR_LIST[index].forceEnabled = state
    }

    /**
     * Short form for a dialog that shows the code's own desc as the message and offers only cancel
     * and feedback. It passes a null retry listener, so the 0 given as messageRes is never
     * resolved into text.
     */
    @JvmStatic
    fun displayBoostErrorAlert(
        activity: Activity,
        errorCode: ErrorCode,
        gid: String,
        feedbackClickListener: ViewClickListener,
        cancelClickListener: DialogInterface.OnCancelListener?,
    ) {
        displayBoostErrorAlert(
            activity,
            errorCode.desc,
            errorCode,
            gid,
            0,
            null,
            feedbackClickListener,
            cancelClickListener
        )
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps do not close it; the user has
     * to pick a button. gid is attached to every analytics event logged from this dialog.
     */
    @JvmStatic
    fun displayBoostErrorAlert(
        activity: Activity,
        message: String,
        errorCode: ErrorCode,
        gid: String,
        @StringRes messageRes: Int,
        retryClickListener: ViewClickListener?,
        feedbackClickListener: ViewClickListener?,
        cancelClickListener: DialogInterface.OnCancelListener?,
    ) {
        // Centering and the error code are set before any buttons. setErrorCode receives the full
        // ErrorCode object, not just its message.
        val alert = UUAlertDialog(activity)
        alert.setCancelable(false)
        alert.keepCentered = true
        alert.setMessageText(message)
        alert.setErrorCode(errorCode)
        // A positive button exists only with a retry listener; messageRes is then read through the
        // dialog's context, so it must be a valid string resource id in that case.
        if (retryClickListener != null) {
            alert.setPositiveButtonText(alert.context.getText(messageRes), retryClickListener)
        }
        // The cancel listener is registered on the dialog, and the negative button also calls it
        // directly with this dialog. Because the dialog is not cancelable, that direct call is how
        // the caller learns the user declined.
        alert.setOnCancelListener(cancelClickListener)
        alert.setNegativeButton(R.string.cancel, object : ViewClickListener() {
            override fun onViewClick(v: View) {
                cancelClickListener?.onCancel(alert)
            }
        })
        // The feedback button is always added, even when feedbackClickListener is null; in that
        // case a click runs only the dialog's own handling and the neutral analytics action.
        alert.setNeutralButton(R.string.feedback, object : ViewClickListener() {
            override fun onViewClick(v: View) {
                feedbackClickListener?.onClick(v)
            }
        })
        // These three Runnables only log a click event tagged with errorCode and gid; caller
        // behaviour stays in the listeners above. When each one runs is decided by UUAlertDialog.
        alert.positiveAction = Runnable {
            Analytics.getInstance().log(ErrorCodeDialogRetryClickLog(errorCode, gid))
        }
        alert.negativeAction = Runnable {
            Analytics.getInstance().log(ErrorCodeDialogCancelClickLog(errorCode, gid))
        }
        alert.neutralAction = Runnable {
            Analytics.getInstance().log(ErrorCodeDialogFeedbackClickLog(errorCode, gid))
        }
        // The display event is logged from the show listener, so it is recorded when the dialog
        // actually appears, not when it is built.
        val showListener = DialogInterface.OnShowListener {
            Analytics.getInstance().log(ErrorCodeDialogDisplayLog(gid, errorCode))
        }
        // showListener is a new object on each call, so this check compares it against listeners
        // already held by a dialog created a few lines above.
        if (!alert.showListeners.contains(showListener)) {
            alert.showListeners.add(showListener)
        }
        alert.show()
    }

    /**
     * Convenience form with one positive button and no negative button. positiveTextRes is
     * resolved with getString before the listener is checked, so it must be a valid string id even
     * when positiveClickListener is null.
     */
    @JvmStatic
    fun displayPaymentErrorAlert(
        context: Context,
        message: CharSequence,
        errorCode: ErrorCode,
        @StringRes positiveTextRes: Int,
        positiveClickListener: ViewClickListener?,
    ) {
        displayPaymentErrorAlert(
            context, message, errorCode,
            context.getString(positiveTextRes), positiveClickListener,
            null, null
        )
    }

    /**
     * Payment dialogs carry no gid; the analytics events below pass null in its place. Every
     * button except feedback is optional, so with both listeners null the dialog shows only the
     * feedback button and, being non-cancelable, stays open until that or other dialog handling
     * closes it.
     */
    @JvmStatic
    fun displayPaymentErrorAlert(
        context: Context,
        message: CharSequence?,
        errorCode: ErrorCode,
        positiveText: String?,
        positiveClickListener: ViewClickListener?,
        negativeText: String?,
        negativeClickListener: ViewClickListener?,
    ) {
        val alert = UUAlertDialog(context)
        // A null message leaves the message area unset, and the dialog is not switched to centered
        // layout.
        if (message != null) {
            alert.keepCentered = true
            alert.setMessageText(message)
        }
        alert.setCancelable(false)
        alert.setErrorCode(errorCode)
        // Buttons are gated on their listeners, not their texts, so a null text with a non-null
        // listener still adds the button, using whatever label setPositiveButtonText or
        // setNegativeButtonText gives for null.
        if (positiveClickListener != null) {
            alert.setPositiveButtonText(positiveText, positiveClickListener)
        }
        if (negativeClickListener != null) {
            alert.setNegativeButtonText(negativeText, negativeClickListener)
        }
        // Feedback from a payment dialog is sent straight away through newFeedback, with no
        // channel, log text or done callback. That differs from the boost dialog, which hands the
        // click to the caller.
        alert.setNeutralButton(R.string.feedback, object : ViewClickListener() {
            override fun onViewClick(v: View) {
                newFeedback(errorCode, null)
            }
        })
        // The positive click uses a payment-specific log type, while cancel and feedback reuse the
        // boost dialog's log types with a null gid.
        alert.positiveAction = Runnable {
            Analytics.getInstance().log(ErrorCodePaymentDialogPositiveClickLog(errorCode))
        }
        alert.negativeAction = Runnable {
            Analytics.getInstance().log(ErrorCodeDialogCancelClickLog(errorCode, null))
        }
        alert.neutralAction = Runnable {
            Analytics.getInstance().log(ErrorCodeDialogFeedbackClickLog(errorCode, null))
        }
        // On display two events are logged: one for the dialog appearing and one general
        // payment-error event for the same code.
        val showListener = DialogInterface.OnShowListener {
            Analytics.getInstance().log(ErrorCodePaymentDialogDisplayLog(errorCode))
            Analytics.getInstance().log(ErrorCodePaymentLog(errorCode))
        }
        if (!alert.showListeners.contains(showListener)) {
            alert.showListeners.add(showListener)
        }
        alert.show()
    }

    /**
     * Sends a report with no channel id and no diagnostic log; see the four-argument form for the
     * result handling.
     */
    @JvmStatic
    fun newFeedback(errorCode: ErrorCode, doneCallback: Runnable?) {
        newFeedback(errorCode, null, null, doneCallback)
    }

    /**
     * Sends the report through AppLog and maps the three outcomes to toast messages: a network
     * error gives download_failed_network_error, success gives post_no_game_success, and a failure
     * response gives new_feedback_failed. doneCallback runs once after the toast in each outcome.
     */
    @JvmStatic
    fun newFeedback(
        errorCode: ErrorCode,
        channelId: String?,
        apmDoctorLog: String?,
        doneCallback: Runnable?,
    ) {
        AppLog.getInstance().sendFeedback(errorCode, channelId, apmDoctorLog,
            object : ResponseListener<FeedbackResponse>() {

                override fun onError(error: VolleyError) {
                    onFinish(R.string.download_failed_network_error)
                }

                override fun onSuccess(response: FeedbackResponse) {
                    onFinish(R.string.post_no_game_success)
                }

                // The failure response is not inspected; any failure gives the same toast. The
                // false return value goes back to ResponseListener.
                override fun onFailure(response: FailureResponse<FeedbackResponse>): Boolean {
                    onFinish(R.string.new_feedback_failed)
                    return false
                }

                // Shared exit for all three outcomes. Posting to MainHandler means the toast and
                // doneCallback run on the handler's thread, whatever thread the network callback
                // came from, and the toast is shown before the callback runs.
                private fun onFinish(@StringRes messageRes: Int) {
                    MainHandler.post {
                        UUToast.display(messageRes)
                        doneCallback?.run()
                    }
                }
            })
    }
}
