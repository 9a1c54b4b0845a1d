/*
 * Starts the process in two stages. onCreate sets up the context, preferences, activity tracking,
 * images and the user. initComponents then adds crash reporting, push and network watching once
 * the agreement is accepted, either at start or later when the user agrees. A flag guards it, so
 * calling it from both places runs it once. fetchProxyAddress binds the proxy service and passes
 * its address back through the given callback.
 */
package com.netease.uu.core;

import com.netease.uu.model.response.ConfigResponse;
import android.app.Application;
import android.preference.PreferenceManager;

import com.netease.inner.pushclient.PushManager;
import com.netease.nis.bugrpt.CrashHandler;
import com.netease.uu.utils.AppContext;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.ImageLoader;
import com.netease.uu.utils.UserManager;

import app.core.client.base.ActivityStack;

/**
 * The app's process: it holds the application context and the stored settings for the helpers
 * that read them, tracks the activities, and starts the components that wait for the user
 * agreement.
 */
public class UUApplication extends Application {

    private static UUApplication instance;

    private boolean componentsInitialized = false;

    public static UUApplication getInstance() {
        return instance;
    }

    /**
     * The application context is known from here on, before onCreate: the system may create
     * receivers and providers first.
     */
    @Override
    protected void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(base);
        // Set to this here and replaced by getApplicationContext in onCreate; both refer to the
        // application.
        AppContext.context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.context = getApplicationContext();
        // Set before any AppPrefs read below, such as the agreement check.
        AppPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        registerActivityLifecycleCallbacks(ActivityStack.instance());
        // The image loader that lists and screens show images with (Universal Image Loader).
        ImageLoader.bind(this);
        UserManager.getInstance().load();
        // Before the user agrees, only what the agreement screen needs runs.
        if (AppPrefs.isUserAgreementAccepted()) {
            initComponents(false);
        }
    }

    /**
     * Starts the components that may run only once the user agreement is accepted; agreedNow is
     * true right after the user agreed. Runs once per process.
     */
    public void initComponents(boolean agreedNow) {
        if (componentsInitialized) {
            return;
        }
        // Set before the calls, so a second call returns even if one of the inits throws.
        componentsInitialized = true;
        CrashHandler.init(this);
        PushManager.init(this);
        ei.AppConfig.watchNetwork(this);
    }

    public boolean isComponentsInitialized() {
        return componentsInitialized;
    }

    /**
     * The config that this process runs with, set at boot once the server's config arrived.
     */
    public ConfigResponse runtimeSetting;

    public void applyRuntimeSetting(ConfigResponse config) {
        runtimeSetting = config;
    }

    /**
     * Where the boost's local HTTP proxy (ProxyService) listens, for the web pages that go through
     * the boost: the service is bound and its callback hands over this machine's address and the
     * port, or tells that the proxy could not start (callback.onFailure).
     */
    public void fetchProxyAddress(final com.netease.ps.network.callback.ProxyCallback callback) {
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        final com.netease.uu.proxy.http.ProxyCallback.ProxyCallbackStub stub = new com.netease.uu.proxy.http.ProxyCallback.ProxyCallbackStub() {
            @Override
            public void onStarted(String address, int port) {
                main.post(() -> callback.onProxyReady("0.0.0.0".equals(address) ? "127.0.0.1" : address, port));
            }

            @Override
            public void onStartFailed() {
                // Posted like onStarted, so the stub's answers reach the callback on the main
                // thread.
                main.post(callback::onFailure);
            }
        };
        android.content.ServiceConnection connection = new android.content.ServiceConnection() {
            @Override
            public void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) {
                try {
                    // The stub's binder is handed to the service, which answers through it with
                    // onStarted or onStartFailed.
                    com.netease.uu.proxy.http.ProxyControl.ProxyControlStub.asInterface(service).setCallback(stub.asBinder());
                } catch (android.os.RemoteException e) {
                    callback.onFailure();
                }
            }

            @Override
            public void onServiceDisconnected(android.content.ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE starts the service if needed; a false return means no connection will
        // come, so the callback fails at once.
        if (!bindService(new android.content.Intent(this, com.netease.uu.proxy.http.ProxyService.class), connection, BIND_AUTO_CREATE)) {
            callback.onFailure();
        }
    }
}
