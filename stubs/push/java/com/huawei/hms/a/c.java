package com.huawei.hms.a;

import android.content.Context;

/**
 * STAND-IN for the Huawei Mobile Services SDK's API client. HMS is not on this host: connecting
 * (a()) ends in the failure listener with SERVICE_MISSING, and the client is never connected
 * (c()). a_2 is its builder, b_2 the connection callbacks, c_2 the failure listener.
 */
public class c {
    public static class a_2 {
        private final Context context;
        private c.b_2 callbacks;
        private c.c_2 failedListener;

        public a_2(Context context) {
            this.context = context;
        }

        /** Adds an API (such as the push API). */
        public a_2 a(String api) {
            return this;
        }

        public a_2 a(c.b_2 callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public a_2 a(c.c_2 failedListener) {
            this.failedListener = failedListener;
            return this;
        }

        public c a() {
            return new c(failedListener);
        }
    }

    public interface b_2 {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface c_2 {
        void onConnectionFailed(com.huawei.hms.a.b_2 result);
    }

    private final c.c_2 failedListener;

    private c(c.c_2 failedListener) {
        this.failedListener = failedListener;
    }

    /** Connects: fails, HMS is missing. */
    public void a() {
        if (failedListener != null) {
            failedListener.onConnectionFailed(new com.huawei.hms.a.b_2(com.huawei.hms.a.b_2.SERVICE_MISSING));
        }
    }

    /** Disconnects. */
    public void b() {
    }

    /** Whether it is connected: never. */
    public boolean c() {
        return false;
    }
}
