/*
 * Builds a VIP_PURCHASED log entry whose JSON value stores purchaseGroup under order_id, plus
 * price and currency when they are given.
 */
package com.netease.uu.model.log;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class VipPurchasedLog extends BaseLog {

    public VipPurchasedLog(String purchaseGroup, int price, String priceCurrencyCode) {
        super("VIP_PURCHASED", makeValue(purchaseGroup, price, priceCurrencyCode));
    }

    private static JsonElement makeValue(String purchaseGroup, int price, String priceCurrencyCode) {
        JsonObject out = new JsonObject();
        out.addProperty("order_id", purchaseGroup);
        // A zero or negative price, or a null or empty currency code, is left out of the JSON
        // rather than sent as a placeholder.
        if (price > 0) {
            out.addProperty("price", price);
        }
        if (!TextUtils.isEmpty(priceCurrencyCode)) {
            out.addProperty("currency", priceCurrencyCode);
        }
        return out;
    }
}
