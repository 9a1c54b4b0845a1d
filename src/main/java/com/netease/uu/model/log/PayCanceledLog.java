/*
 * Builds a PAY_CANCELED log event whose value holds only the payment method.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonElement;

public class PayCanceledLog extends BaseLog {
    public PayCanceledLog(String method) {
        super("PAY_CANCELED", makeValue(method));
    }

    private static JsonElement makeValue(String method) {
        return JsonObjects.create("method", method);
    }
}
