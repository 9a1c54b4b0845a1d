/*
 * Logs its own construction, and in registerPush logs the call and the given context, then passes
 * that context to a call in the Huawei push agent package; it keeps no state apart from the log
 * tag.
 */
package com.netease.inner.pushclient.huawei;

import android.content.Context;
import android.util.Log;

public class HuaweiPushClient {

    /**
     * The NGPush_ prefix plus the class name gives every line this class logs a shared, searchable
     * tag.
     */
    private static final String TAG = "NGPush_" + HuaweiPushClient.class.getSimpleName();

    // Logs the name of the placeholder class; not called from this class.
    private void patchPlaceholder() {
        Log.i(TAG, com.netease.push.placeholder.PushPlaceholder.class.getSimpleName());
    }

    public HuaweiPushClient() {
        Log.i(TAG, "HuaweiPushClient constructed");
    }

    public static void registerPush(Context ctx) {
        Log.i(TAG, "registerPush");
        Log.d(TAG, "ctx:" + ctx);
        com.huawei.android.pushagent.b.a.a(ctx);
    }

}
