/*
 * Static entry points for opening app pages, plus the callback type that payment code reports
 * through. open() hands the context and source to MembershipLauncher, and openVipCenter() only
 * calls open(), so both reach the same page.
 */
package navigation;

import android.content.Context;

import com.android.volley.VolleyError;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.PayVerifyResponse;

import ext.kit.biz.vip.MembershipLauncher;

/**
 * Opens the app's links and pages.
 */
public class LinkOpener {

    /**
     * The outcome of a payment order (pay.PayOrderHandler): the verification reply (its pay_status
     * tells paid, canceled, still processing...), a failure reply, or a network error. orderExtra
     * is the order's extra data, handed back to the page that made the order.
     */
    public interface OrderCallback {
        /**
         * Network errors carry no order extra, unlike the other two outcomes.
         */
        void onError(VolleyError error);

        /**
         * orderExtra is null when the order reply itself failed, as PayOrderHandler.onFailure
         * passes it.
         */
        void onFailure(FailureResponse response, String orderExtra);

        void onSuccess(PayVerifyResponse response, String orderExtra);
    }

    /**
     * Opens the VIP centre (the membership page); from is the place that asked, null for none.
     */
    public static void open(Context context, String from) {
        MembershipLauncher.launch(context, from);
    }

    /**
     * Opens the VIP centre (the web page's vip_center); from is the place that asked, null for none.
     */
    public static void openVipCenter(Context context, String from) {
        open(context, from);
    }
}
