/*
 * Two static entry points report an order's outcome to the caller's OrderCallback. verifyPayment
 * asks the server and may call itself again after a delay; notifyCanceled builds a canceled reply
 * locally, without any request. Both hand the caller's extra back unchanged, so the page can match
 * each answer to its order. The order kept locally in payVerifyDao is removed only when the server
 * gives an answer that is not retry.
 */
package zh;

import com.android.volley.VolleyError;
import com.netease.ps.framework.network.RequestManager;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.PayVerify;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.PayVerifyResponse;
import com.netease.uu.request.PayVerifyRequest;
import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.HandlerUtils;
import com.netease.uu.utils.UserManager;

import logging.AppLog;
import navigation.LinkOpener;

/**
 * Verifies a paid order with the server and tells the order's page the outcome.
 */
public class PayHelper {
    /** How often a verification that the server answers "retry" is sent again. */
    public static final int MAX_RETRY = 3;

    /**
     * Sends verify (the order, how it was paid, a Play receipt) to the server. A final answer
     * (paid, failed, canceled, closed, refunded) drops the local order; paid also updates the
     * signed-in user. "Retry" is asked again after the server's delay, at most MAX_RETRY times;
     * the page gets the last answer.
     */
    public static void verifyPayment(final PayVerify verify, final int retryCount, final String extra,
                                     final LinkOpener.OrderCallback listener) {
        RequestManager.getInstance(AppContext.getContext()).add(new PayVerifyRequest(verify,
                new ResponseListener<PayVerifyResponse>() {
                    @Override
                    public void onSuccess(PayVerifyResponse response) {
                        // Starting from a retryCount of 0, the calls with 0, 1 and 2 may retry, so
                        // at most three more requests follow the first, and the fourth answer
                        // reaches the page whatever it is.
                        if (response.payStatus == PayVerifyResponse.PAY_STATUS_RETRY && retryCount < MAX_RETRY) {
                            // Calls verifyPayment again with the same order, extra and callback
                            // after the server's retryDelayTime; the page hears nothing until a
                            // later answer.
                            HandlerUtils.postDelayed(() -> verifyPayment(verify, retryCount + 1, extra, listener),
                                    response.retryDelayTime);
                            return;
                        }
                        // A retry answer that has used up its tries keeps the local order; every
                        // other status deletes it.
                        if (response.payStatus != PayVerifyResponse.PAY_STATUS_RETRY) {
                            AppDatabase.getInstance().payVerifyDao().delete(verify.orderId);
                        }
                        // Only a paid order replaces the signed-in user with the user info in the
                        // reply.
                        if (response.payStatus == PayVerifyResponse.PAY_STATUS_SUCCESS) {
                            UserManager.getInstance().setUserInfo(response.userInfo);
                        }
                        AppLog.Holder.INSTANCE.info("PAY", "订单验证结果 " + verify.orderId + ": " + response.payStatus);
                        // Every answer that is not retried reaches the page through onSuccess,
                        // including a retry answer once the tries are used up.
                        listener.onSuccess(response, extra);
                    }

                    @Override
                    public boolean onFailure(FailureResponse<PayVerifyResponse> failure) {
                        AppLog.Holder.INSTANCE.error("PAY", "订单验证失败 " + verify.orderId + ": " + failure.message);
                        // Neither failure path deletes the local order or retries.
                        listener.onFailure(failure, extra);
                        return true;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        AppLog.Holder.INSTANCE.error("PAY", "订单验证网络错误 " + verify.orderId + ": " + error);
                        listener.onError(error);
                    }
                }));
    }

    /**
     * Tells the order's page that the user canceled the payment (pay_status canceled).
     */
    public static void notifyCanceled(int payMethod, String orderId, String extra, LinkOpener.OrderCallback listener) {
        AppLog.Holder.INSTANCE.info("PAY", "订单取消 " + orderId + " (pay_method " + payMethod + ")");
        // The reply is built here, not sent by the server: only orderId and payStatus are set, and
        // its other fields keep their defaults.
        PayVerifyResponse response = new PayVerifyResponse();
        response.orderId = orderId;
        response.payStatus = PayVerifyResponse.PAY_STATUS_CANCEL;
        listener.onSuccess(response, extra);
    }
}
