/*
 * Wraps a LaunchCallbacks as the engine's intent callbacks and passes calls through unchanged,
 * except that canHandle also requires isEnabled.
 */
package virtualcore;

import android.content.Intent;

import com.elrozo.virtual.client.core.g_2;

import launch.LaunchCallbacks;

/**
 * Hands the app's intent handler (LaunchCallbacks) to the U-Zone engine: only while it is enabled.
 */
public class CallbackAdapter implements g_2.IntentCallbacks {
    private final LaunchCallbacks callbacks;

    public CallbackAdapter(LaunchCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public boolean canHandle(Intent intent) {
        // isEnabled is tested first, so a disabled handler's canHandle is never called; transform
        // below makes no such check.
        return callbacks.isEnabled() && callbacks.canHandle(intent);
    }

    @Override
    public Intent transform(Intent intent) {
        return callbacks.transform(intent);
    }
}
