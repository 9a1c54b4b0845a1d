/*
 * Groups static entry points for a one-time purchase (by order id and pay parameters), a
 * subscription (by plan and offer id) and a product lookup (by a list of ids), each reporting
 * through a callback interface.
 */
package com.netease.uu.gp.pay.gpay;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import core.common.app.pay.PayParams;

public class GooglePayActivity extends Activity {

    public interface PurchaseCallback {
    }

    public interface QueryCallback {
    }


    public static void launchPurchase(Context context, String orderId, PayParams payParams, PurchaseCallback callback) {

    }

    public static void launchSubscription(Context context, String planOfferId, String planId, PurchaseCallback callback) {

    }


    public static void queryProducts(Context context, ArrayList<String> productIds, PayParams payParams, QueryCallback callback) {

    }
}
