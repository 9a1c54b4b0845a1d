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
        AppContext.context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.context = getApplicationContext();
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
        componentsInitialized = true;
        CrashHandler.init(this);
        PushManager.init(this);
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
}
