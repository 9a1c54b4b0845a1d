package com.huawei.hms.support.api.push;

/**
 * STAND-IN for the Huawei Mobile Services SDK's push token result: a() is its status, whose a() is
 * the status code (0 is success).
 */
public class f {
    public static class Status {
        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int a() {
            return code;
        }
    }

    private final Status status;

    f(int code) {
        status = new Status(code);
    }

    public Status a() {
        return status;
    }
}
