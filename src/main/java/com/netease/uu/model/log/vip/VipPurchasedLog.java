/*
 * Builds a "VIP_PURCHASED" log whose JSON value always carries order_id and adds price and
 * currency only when they hold usable values.
 */
package com.netease.uu.model.log.vip;

import util.JsonObjectFactory;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.uu.model.log.BaseLog;

public class VipPurchasedLog extends BaseLog {

    public VipPurchasedLog(String orderId, float price, String currency) {
        super("VIP_PURCHASED", makeValue(orderId, price, currency));
    }

    private static JsonElement makeValue(String orderId, float price, String currency) {
        JsonObject object = JsonObjectFactory.ofProperty("order_id", orderId);
        // Zero, negative or NaN prices fail this test, so 0f omits "price" altogether.
        if (price > 0) {
            object.addProperty("price", price);
        }
        // Null and "" are both treated as empty, so either omits "currency".
        if (!TextUtils.isEmpty(currency)) {
            object.addProperty("currency", currency);
        }
        return object;
    }
}
