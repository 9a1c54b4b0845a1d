/*
 * Builds a PAY_SUCCESS log event whose value holds only the payment method.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjects;

import com.google.gson.JsonElement;

public class PaySuccessLog extends BaseLog {
    public PaySuccessLog(String method) {
        super("PAY_SUCCESS", makeValue(method));
    }

    private static JsonElement makeValue(String method) {
        return JsonObjects.create("method", method);
    }
}
