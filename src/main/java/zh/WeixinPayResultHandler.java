/*
 * A payment callback bound to one order. A failure is logged to analytics and to the app log, then
 * turned into a FailureResponse for the page's onFailure, with the order's extra passed back
 * unchanged.
 */
package zh;

import ai.WeixinPayManager;

import com.netease.uu.model.log.PayFailedLog;
import com.netease.uu.model.response.FailureResponse;

import analytics.Analytics;
import logging.AppLog;
import navigation.LinkOpener;

/**
 * What a WeChat payment of one order reports to: the order, its extra data and the page's order
 * callback.
 */
public class WeixinPayResultHandler implements WeixinPayManager.PayCallback {
    public final String orderId;
    public final String extra;
    public final LinkOpener.OrderCallback listener;

    public WeixinPayResultHandler(String orderId, String extra, LinkOpener.OrderCallback listener) {
        this.orderId = orderId;
        this.extra = extra;
        this.listener = listener;
    }

    @Override
    public void onPayFailed(int code, String message) {
        Analytics.Holder.INSTANCE.log(new PayFailedLog("wechat", message));
        AppLog.Holder.INSTANCE.error("PAY", "微信支付失败：" + code + " " + message);
        // An empty failure response: the page gets the SDK's message only when one was given;
        // otherwise the message field keeps its default.
        FailureResponse response = new FailureResponse<>(null);
        if (message != null) {
            response.message = message;
        }
        listener.onFailure(response, extra);
    }
}
