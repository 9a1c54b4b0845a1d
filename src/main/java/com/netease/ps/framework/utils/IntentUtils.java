/*
 * Checks whether an activity can open an intent, and starts it while turning the usual launch
 * failures into false. The other method names here are the same two calls.
 */
package com.netease.ps.framework.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Whether an intent has an activity to open it, and opening it without crashing when it has none.
 */
public class IntentUtils {

    protected IntentUtils() {
    }

    public static boolean canResolve(Context context, Intent intent) {
        // resolveActivity gives null when no installed activity matches, so false means nothing
        // can open it; null arguments give false too.
        return context != null && intent != null
                && intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Starts the activity (in a new task when the context is no activity); false when nothing
     * can open the intent or the system refuses it.
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) return false;
        if (!(context instanceof Activity)) {
            // This changes the caller's intent object, which keeps the flag afterwards.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w("IntentUtils", "cannot start " + intent, e);
            return false;
        }
    }

    // The same under the other names that callers use.
    public static boolean isIntentAvailable(Context context, Intent intent) { return canResolve(context, intent); }

    public static boolean canHandleIntent(Context context, Intent intent) { return canResolve(context, intent); }

    public static boolean isIntentResolvable(Context context, Intent intent) { return canResolve(context, intent); }

    public static boolean startActivitySafely(Context context, Intent intent) { return startActivity(context, intent); }

    public static boolean tryStartActivity(Context context, Intent intent) { return startActivity(context, intent); }
}
