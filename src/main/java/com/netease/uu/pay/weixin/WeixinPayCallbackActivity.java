/*
 * Receives the WeChat SDK's result for a payment started elsewhere and hands it to the PayCallback
 * held by the shared WeixinPayManager. Both onCreate and onNewIntent pass the incoming intent to
 * the SDK's handleIntent, which calls back onReq or onResp on this activity. onResp acts only on
 * pay responses. On success it starts server verification of the order, on an error it reports
 * failure, and on a user cancel it deletes the saved order and notifies the listener. It then
 * clears the callback, so a later response finds none, and closes the activity.
 */
package com.netease.uu.pay.weixin;

import ae.StringBuilders;

import ai.WeixinPayManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.uu.R;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.PayVerify;
import com.netease.uu.model.error.ErrorCodeManager;
import com.netease.uu.model.error.PaymentErrorJSAlertHelper;
import com.netease.uu.model.log.PayCanceledLog;
import com.netease.uu.model.log.PaySuccessLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.widget.UUToast;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import analytics.Analytics;
import logging.AppLog;

import zh.PayHelper;
import zh.WeixinPayResultHandler;

public class WeixinPayCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WeixinPayManager.instance != null) {
            // handleIntent parses the intent and calls onReq or onResp on this activity; without a
            // manager there is nothing to deliver to, so the screen closes at once.
            WeixinPayManager.instance.api.handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this newer result rather than
        // the one the activity was created with.
        setIntent(intent);
        if (WeixinPayManager.instance != null) {
            WeixinPayManager.instance.api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // no-op
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && WeixinPayManager.instance != null) {
            if (resp.errStr != null) {
                AppLog logger = AppLog.Holder.INSTANCE;
                logger.info("PAY", StringBuilders.newBuilder("errstr = ").append(resp.errStr).toString());
            }
            WeixinPayManager manager = WeixinPayManager.instance;
            int errCode = resp.errCode;
            String errStr = resp.errStr;
            // The callback is read from the manager, not kept here; when it is already null the
            // response is not delivered, though the activity still finishes.
            WeixinPayManager.PayCallback callback = manager.callback;
            if (callback != null) {
                // errCode: 0 success, -1 error, -2 canceled by the user
                if (errCode == 0) {
                    // The cast requires the stored callback to be a WeixinPayResultHandler, whose
                    // orderId, extra and listener feed the steps below.
                    WeixinPayResultHandler handler = (WeixinPayResultHandler) callback;
                    try {
                        Analytics.Holder.INSTANCE.log(new PaySuccessLog("wechat"));
                        AppLog.Holder.INSTANCE.info("PAY", "微信购买成功");
                        PayVerify verify = new PayVerify();
                        verify.orderId = handler.orderId;
                        verify.payMethod = 99;
                        // The final outcome reaches the caller through the handler's listener via
                        // PayHelper, not from this activity.
                        PayHelper.verifyPayment(verify, 0, handler.extra, handler.listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.Holder.INSTANCE.error("PAY", e.getMessage());
                        FailureResponse response = new FailureResponse<>(null);
                        String message = response.message = e.getMessage();
                        PaymentErrorJSAlertHelper.addOccurringError(ErrorCodeManager.WECHAT_PAY_EXCEPTION, message);
                        handler.listener.onFailure(response, handler.extra);
                    }
                } else if (errCode == -1) {
                    ((WeixinPayResultHandler) callback).onPayFailed(3, errStr);
                } else if (errCode == -2) {
                    WeixinPayResultHandler handler = (WeixinPayResultHandler) callback;
                    try {
                        // The locally saved order is removed before the cancel is reported, so a
                        // cancelled order is not left pending in the database.
                        AppDatabase.getInstance().payOrderDao().delete(handler.orderId);
                        Analytics.Holder.INSTANCE.log(new PayCanceledLog("wechat"));
                        AppLog.Holder.INSTANCE.error("PAY", "微信支付失败：用户取消");
                        PayHelper.notifyCanceled(99, handler.orderId, handler.extra, handler.listener);
                        UUToast.display(R.string.payment_canceled);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.Holder.INSTANCE.error("PAY", e.getMessage());
                        FailureResponse response = new FailureResponse<>(null);
                        String message = response.message = e.getMessage();
                        PaymentErrorJSAlertHelper.addOccurringError(ErrorCodeManager.WECHAT_PAY_CANCEL_EXCEPTION, message);
                        handler.listener.onFailure(response, handler.extra);
                    }
                }
                // Cleared for every code, including ones not handled above.
                manager.callback = null;
            }
            finish();
        }
    }
}
