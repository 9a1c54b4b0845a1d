package com.huawei.hms.a;

/**
 * STAND-IN for the Huawei Mobile Services SDK's connection result (HMS is not on this host):
 * a() is its error code.
 */
public class b_2 {
    public static final int SERVICE_MISSING = 1;
    private final int errorCode;

    public b_2(int errorCode) {
        this.errorCode = errorCode;
    }

    public int a() {
        return errorCode;
    }
}
