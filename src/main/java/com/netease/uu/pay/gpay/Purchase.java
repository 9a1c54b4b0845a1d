/*
 * Wraps a Play Billing purchase so that the rest of the app can treat it as being for a single
 * product.
 */
package com.netease.uu.pay.gpay;

import org.json.JSONException;

import java.util.List;

/**
 * A Play purchase (its JSON receipt and signature), with the one product that it is for.
 */
public class Purchase extends com.android.billingclient.api.Purchase {

    public Purchase(String originalJson, String signature) throws JSONException {
        super(originalJson, signature);
    }

    /**
     * The product bought; null if the receipt names none.
     */
    public String getSku() {
        List<String> skus = getSkus();
        // Only the first id counts. A receipt that lists several products reports just that one.
        return skus.isEmpty() ? null : skus.get(0);
    }
}
