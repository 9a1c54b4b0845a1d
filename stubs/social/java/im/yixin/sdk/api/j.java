package im.yixin.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * STAND-IN for the Yixin SDK's registration receiver (the Yixin SDK is not served): when the
 * Yixin app asks (its broadcast), the app's id (a()) is registered.
 */
public abstract class j extends BroadcastReceiver {
    /** The broadcast of the Yixin app that asks apps to register (the app's manifest listens). */
    public static final String ACTION_REGISTER = "im.yixin.sdk.api.action.REGISTER";

    public abstract String a();

    @Override
    public void onReceive(Context context, Intent intent) {
        k.a(context, a()).a();
    }
}
