/*
 * Holds two callbacks, the core and a context, and acts in only one of its four process hooks:
 * onVirtualProcess installs the app-create callback on the core and then reports the process start
 * through stateCallback, while the main, server and child hooks have empty bodies.
 */
package shared.mobile.app.virtual;

import android.content.Context;

import com.elrozo.virtual.client.core.g_2;
import com.netease.uu.virtual.impl.ProcessStateCallback;

import callback.AppCreateCallback;

/**
 * Sets the U-Zone engine up in each process the app runs in: a virtual process reports its start
 * and hands the hosted app's start to createCallback; the main and server processes only hold the
 * engine.
 */
public class VirtualInitializer extends g_2.InitCallback {
    public final ProcessStateCallback stateCallback;
    public final AppCreateCallback createCallback;
    public final g_2 core;
    public final Context context;

    public VirtualInitializer(ProcessStateCallback stateCallback, AppCreateCallback createCallback, g_2 core, Context context) {
        this.stateCallback = stateCallback;
        this.createCallback = createCallback;
        this.core = core;
        this.context = context;
    }

    @Override
    public void onMainProcess() {
    }

    @Override
    public void onVirtualProcess() {
        // The callback is installed before the start is reported, so anything that reacts to
        // onProcessStarted finds createCallback already set on the core.
        core.setAppCallback(createCallback);
        stateCallback.onProcessStarted();
    }

    @Override
    public void onServerProcess() {
    }

    @Override
    public void onChildProcess() {
    }
}
