/*
 * pay builds a fresh manager that holds the WeChat API object, stores the caller's callback on it
 * and sends a PayReq filled field by field from WeixinPayParams. When sendReq is refused, the
 * failure is reported at once and the callback is dropped. Otherwise the result arrives later
 * through the pending callback.
 */
package ai;

import android.content.Context;

import com.netease.uu.model.WeixinPayParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends an order's pay request to WeChat. WeChat answers through the app's
 * .wxapi.WXPayEntryActivity (pay.weixin.WeixinPayCallbackActivity), which hands the result to the
 * pending callback of instance and clears it.
 */
public class WeixinPayManager {

    public interface PayCallback {
        void onPayFailed(int code, String message);
    }

    /** WeChat did not take the request (not installed, too old, or bad parameters). */
    public static final int CODE_REQUEST_NOT_SENT = 2;

    /**
     * Replaced on every pay, so only the latest payment's callback stays pending.
     */
    public static WeixinPayManager instance;

    public final IWXAPI api;
    public PayCallback callback;

    private WeixinPayManager(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, false);
        // The app id is registered on each new instance before any request is sent.
        api.registerApp(appId);
    }

    public static void pay(Context context, WeixinPayParams params, PayCallback callback) {
        // The application context keeps the statically held instance from holding on to the
        // calling screen.
        instance = new WeixinPayManager(context.getApplicationContext(), params.appId);
        instance.callback = callback;
        PayReq req = new PayReq();
        req.appId = params.appId;
        req.partnerId = params.partnerId;
        req.prepayId = params.prepayId;
        req.packageValue = params.packageValue;
        req.nonceStr = params.nonceStr;
        req.timeStamp = params.timeStamp;
        req.sign = params.sign;
        // sendReq returns false when WeChat refuses the request. The callback is cleared first, so
        // nothing later can report this payment a second time.
        if (!instance.api.sendReq(req)) {
            instance.callback = null;
            callback.onPayFailed(CODE_REQUEST_NOT_SENT, "WeChat did not take the pay request");
        }
    }
}
