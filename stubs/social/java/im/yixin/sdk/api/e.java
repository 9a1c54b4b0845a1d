package im.yixin.sdk.api;

import android.content.Context;
import android.content.Intent;

/**
 * STAND-IN for the Yixin SDK's API (the Yixin SDK is not served): registers the app id, and reads
 * what the Yixin app hands to the entry activity: a response when it carries a transaction (a(b)),
 * else a request (b()).
 */
public class e {
    public final Context context;
    public final String appId;
    public boolean registered;

    e(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public boolean a() {
        registered = appId != null && !appId.isEmpty();
        return registered;
    }

    public boolean a(Intent intent, c handler) {
        if (intent == null) {
            return false;
        }
        if (intent.hasExtra(b.EXTRA_TRANSACTION)) {
            handler.a(new b(intent));
        } else {
            handler.b();
        }
        return true;
    }
}
