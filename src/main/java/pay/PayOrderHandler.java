/*
 * Handles the server's reply to an order request. It first saves a PayVerify row for the order,
 * then starts payment by payMethod: WeChat through WeixinPayManager, or Google Play through
 * GooglePayActivity. A finished Google purchase updates that row and goes on to
 * PayHelper.verifyPayment. Every other failure path, including a method or payment data it can't
 * use, ends in orderCallback.onFailure with the order's extra.
 */
package pay;

import ai.WeixinPayManager;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.listener.ResponseListener;
import com.netease.uu.model.PayVerify;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.PayOrderResponse;
import com.netease.uu.model.response.VipResponse;
import com.netease.uu.pay.gpay.GooglePayActivity;
import com.netease.uu.pay.gpay.Purchase;
import com.netease.uu.pay.gpay.SkuDetails;
import com.netease.uu.utils.UserManager;

import navigation.LinkOpener;
import zh.PayHelper;
import zh.WeixinPayResultHandler;

/**
 * Pays an order that the server created (account.CreateOrderRequest): keeps it locally as an order
 * to verify, then pays it with its pay method, WeChat (pay.weixin.WeixinPayCallbackActivity gets
 * the result) or Google Play (GooglePayActivity; the purchase is then verified). The order's page
 * hears the outcome through orderCallback.
 */
public class PayOrderHandler extends ResponseListener<PayOrderResponse> {
    private final LinkOpener.OrderCallback orderCallback;
    private final int payMethod;
    private final Activity activity;

    public PayOrderHandler(LinkOpener.OrderCallback orderCallback, int payMethod, Activity activity) {
        this.orderCallback = orderCallback;
        this.payMethod = payMethod;
        this.activity = activity;
    }

    @Override
    public void onSuccess(PayOrderResponse response) {
        // The row is saved before any payment starts, so a local record of the order exists
        // whatever happens next.
        final PayVerify verify = new PayVerify();
        verify.orderId = response.orderId;
        verify.payMethod = payMethod;
        verify.productId = response.productId;
        UserInfo user = UserManager.getInstance().getUserInfo();
        // uid stays null when no user is logged in.
        verify.uid = user == null ? null : user.id;
        AppDatabase.getInstance().payVerifyDao().save(verify);

        final String extra = response.extra;
        // Each branch needs its payment data as well as the method: WECHAT_SDK with null
        // weixinPayParams, or GOOGLE_PAY with null productId, falls to the else branch.
        if (payMethod == VipResponse.Method.WECHAT_SDK && response.weixinPayParams != null) {
            WeixinPayManager.pay(activity, response.weixinPayParams,
                    new WeixinPayResultHandler(response.orderId, extra, orderCallback));
        } else if (payMethod == VipResponse.Method.GOOGLE_PAY && response.productId != null) {
            GooglePayActivity.startPurchase(activity, response.orderId, response.productId,
                    new GooglePayActivity.PurchaseListener() {
                        @Override
                        public void onPurchaseFinished(Purchase purchase, SkuDetails skuDetails) {
                            // The same verify object is filled in and saved again, so the stored
                            // row gains the purchase JSON and the signature.
                            verify.googlePurchaseJson = purchase.getOriginalJson();
                            verify.signature = purchase.getSignature();
                            AppDatabase.getInstance().payVerifyDao().save(verify);
                            PayHelper.verifyPayment(verify, 0, extra, orderCallback);
                        }

                        @Override
                        public void onPurchaseFailed(int code, String msg) {
                            fail(msg, extra);
                        }
                    });
        } else {
            // Any other method also lands here, and the message carries its number, for example
            // "unsupported pay method 7".
            fail("unsupported pay method " + payMethod, extra);
        }
    }

    @Override
    public boolean onFailure(FailureResponse<PayOrderResponse> failure) {
        // A failed order reply has no order extra, so null is passed.
        orderCallback.onFailure(failure, null);
        return true;
    }

    @Override
    public void onError(VolleyError error) {
        orderCallback.onError(error);
    }

    private void fail(String message, String extra) {
        // A FailureResponse with null data carries only the message for the page.
        FailureResponse response = new FailureResponse<>(null);
        response.message = message;
        orderCallback.onFailure(response, extra);
    }
}
