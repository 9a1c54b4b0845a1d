package im.yixin.sdk.api;

import android.content.Context;

/**
 * STAND-IN for the Yixin SDK's API factory (the Yixin SDK is not served).
 */
public class k {
    public static e a(Context context, String appId) {
        return new e(context.getApplicationContext(), appId);
    }
}
