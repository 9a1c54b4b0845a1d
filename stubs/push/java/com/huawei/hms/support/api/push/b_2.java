package com.huawei.hms.support.api.push;

import com.huawei.hms.a.c;
import com.huawei.hms.support.api.b.d;

/**
 * STAND-IN for the Huawei Mobile Services SDK's push entry: a is the push API that a client adds,
 * b the token requests. HMS is not on this host, so a token request answers SERVICE_MISSING; a
 * real token would come to the app's PushReceiver.
 */
public class b_2 {
    public static final String a = "HuaweiPush.API";
    public static final TokenApi b = new TokenApi();

    public static class TokenApi {
        public TokenRequest a(c client) {
            return new TokenRequest();
        }
    }

    public static class TokenRequest {
        /** Asks asynchronously. */
        public void a(d<f> callback) {
            callback.onResult(b());
        }

        /** Asks and waits. */
        public f b() {
            return new f(com.huawei.hms.a.b_2.SERVICE_MISSING);
        }
    }
}
