/*
 * Finds the Activity behind a context by unwrapping ContextWrappers, and tells whether it is still
 * alive. Dialogs are checked through their context, and every dialog-checking name here passes to
 * isAlive(Dialog). init stores the application context for getContext, which gives null before
 * init.
 */
package com.netease.ps.framework.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity behind a context, whether it is still alive (so that a dialog on it may be shown
 * or dismissed), and the app's context once a screen has handed it in.
 */
public class ContextUtils {

    /**
     * Holds the application context only, so it never keeps a screen alive.
     */
    private static Context appContext;

    protected ContextUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    public static Activity findActivity(Context context) {
        // An Application is a ContextWrapper whose base is not, so for the app's context the loop
        // ends and the result is null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static AppCompatActivity findAppCompatActivity(Context context) {
        Activity activity = findActivity(context);
        // Null both when no activity is found and when the activity is not an AppCompatActivity.
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }

    /**
     * False for null and for an activity that is finishing or destroyed.
     */
    public static boolean isAlive(Context context) {
        if (context == null) return false;
        Activity activity = findActivity(context);
        // A context with no activity behind it, such as the application context, counts as alive.
        // Example: a service context gives true.
        return activity == null || !(activity.isFinishing() || activity.isDestroyed());
    }

    /**
     * Whether the dialog's activity is alive, so the dialog may be shown or dismissed.
     */
    public static boolean isAlive(Dialog dialog) {
        // A null dialog is never alive.
        return dialog != null && isAlive(dialog.getContext());
    }

    /**
     * Passes to IntentUtils, which adds FLAG_ACTIVITY_NEW_TASK for non-activity contexts and
     * returns false instead of throwing.
     */
    public static boolean startActivitySafely(Context context, Intent intent) { return IntentUtils.startActivity(context, intent); }

    // The same under the other names that callers use.
    public static boolean isValid(Dialog dialog) { return isAlive(dialog); }

    public static boolean isShowing(Dialog dialog) { return isAlive(dialog); }

    public static boolean isContextValid(Dialog dialog) { return isAlive(dialog); }

    public static boolean canDisplay(Dialog dialog) { return isAlive(dialog); }

    public static boolean isActive(Dialog dialog) { return isAlive(dialog); }

    public static boolean isDialogShowable(Dialog dialog) { return isAlive(dialog); }
}
