/*
 * Builds a PAY_FAILED log event whose value pairs the payment method with the failure reason.
 */
package com.netease.uu.model.log;

import jsonutil.JsonObjectPairs;

import com.google.gson.JsonElement;

public class PayFailedLog extends BaseLog {
    public PayFailedLog(String method, String reason) {
        super("PAY_FAILED", makeValue(method, reason));
    }

    private static JsonElement makeValue(String method, String reason) {
        return JsonObjectPairs.of("method", method, "reason", reason);
    }
}
