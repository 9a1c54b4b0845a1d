package im.yixin.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * STAND-IN for the Yixin SDK's registration receiver (the Yixin SDK is not served): when the
 * Yixin app asks (its broadcast), the app's id (a()) is registered.
 */
public abstract class j extends BroadcastReceiver {
    public abstract String a();

    @Override
    public void onReceive(Context context, Intent intent) {
        k.a(context, a()).a();
    }
}
