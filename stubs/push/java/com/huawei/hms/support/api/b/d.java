package com.huawei.hms.support.api.b;

/**
 * STAND-IN for the Huawei Mobile Services SDK's result callback.
 */
public interface d<R> {
    void onResult(R result);
}
