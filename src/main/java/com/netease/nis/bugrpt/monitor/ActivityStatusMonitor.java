/*
 * Counts resumed activities through the application's lifecycle callbacks: each resume adds one,
 * each pause takes one away, and isActive is true while the count is above zero. The count and
 * isActive share the object's lock. Registration happens only in the constructor.
 */
package com.netease.nis.bugrpt.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Whether the app is in use: some activity of it is resumed.
 */
public class ActivityStatusMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities currently between onResume and onPause.
     */
    private int resumed;

    public ActivityStatusMonitor(Context context) {
        // Without an Application context nothing is registered, so the count stays 0 and isActive
        // always returns false.
        if (context != null && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        }
    }

    public synchronized boolean isActive() {
        return resumed > 0;
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        // Clamped at 0, so a pause with no counted resume (an activity resumed before
        // registration) cannot make the count negative.
        resumed = Math.max(0, resumed - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
