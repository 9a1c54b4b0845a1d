/*
 * Keeps the context given by init in a singleton and starts the HMS check. hmsSuccess registers
 * with Huawei push, and hmsFail registers with Google push using GCM.SENDER_ID. Both use the kept
 * context, so init must run before either; until then they pass null.
 */
package com.netease.inner.pushclient.huawei;

import android.content.Context;

import com.netease.inner.pushclient.gcm.GCM;
import com.netease.push.utils.PushLog;

/**
 * Chooses Huawei's push service when the device has HMS (PushClient.checkHms), else Google's.
 */
public class Huawei {
    private static final String TAG = "NGPush_" + Huawei.class.getSimpleName();
    private static final Huawei INSTANCE = new Huawei();
    private Context context;

    public static Huawei getInst() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The context is stored before checkHms, so a result reported during that call already
        // finds it.
        this.context = context;
        PushClient.checkHms(context);
    }

    public void hmsSuccess() {
        PushLog.i(TAG, "HMS available: registering with Huawei push");
        PushClient.registerPush(context);
    }

    public void hmsFail() {
        PushLog.i(TAG, "no HMS: registering with Google push");
        com.netease.inner.pushclient.gcm.PushClient.registerPush(context, GCM.SENDER_ID);
    }
}
