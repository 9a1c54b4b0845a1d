/*
 * Turns a route name into an intent for the matching screen, wrapped in a LaunchBuilder that adds
 * flags and extras step by step before launch starts it. from, to and tab are other names for the
 * constructor and target, and start is another name for launch.
 */
package com.netease.ps.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.netease.uu.boost.MainActivity;

/**
 * Starts the app's screens by their route name ("main": the home screen), with extras and flags.
 * Also imported as router.IntentRouter.
 */
public class ActivityLauncher {
    private final Context context;

    /**
     * options is not used; only the context is kept.
     */
    public ActivityLauncher(Context context, Object options) {
        this.context = context;
    }

    public static ActivityLauncher from(Context context) {
        return new ActivityLauncher(context, null);
    }

    public LaunchBuilder target(String route) {
        // The route is resolved before the intent is built, so an unknown route throws
        // IllegalArgumentException here and no builder is made.
        return new LaunchBuilder(context, new Intent(context, screen(route)));
    }

    public LaunchBuilder to(String route) {
        return target(route);
    }

    public LaunchBuilder tab(String route) {
        return target(route);
    }

    /**
     * Only "main" maps to a screen; every other name, null included, throws.
     */
    private static Class<?> screen(String route) {
        if ("main".equals(route)) {
            return MainActivity.class;
        }
        throw new IllegalArgumentException("no screen for the route " + route);
    }

    public static class LaunchBuilder {
        private final Context context;
        /**
         * The intent is public, so callers can still change it before launch.
         */
        public final Intent intent;

        LaunchBuilder(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        public LaunchBuilder addFlag(int flag) {
            intent.addFlags(flag);
            return this;
        }

        public LaunchBuilder addFlags(int flags) {
            // Same as addFlag: Intent.addFlags ORs the bits into the intent, so several calls add
            // up.
            return addFlag(flags);
        }

        public LaunchBuilder putParcelable(String key, Parcelable value) {
            intent.putExtra(key, value);
            return this;
        }

        public LaunchBuilder putBoolean(String key, boolean value) {
            intent.putExtra(key, value);
            return this;
        }

        public LaunchBuilder putExtra(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        /** A tag that tells this request from earlier ones to the same screen. */
        public LaunchBuilder setTag(String tag) {
            // Stored under the extra key "tag"; a later call replaces it.
            intent.putExtra("tag", tag);
            return this;
        }

        /** Starts the screen; from outside an activity, in a new task. */
        public void launch() {
            // Android refuses startActivity from a non-activity context without
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added there. Unlike
            // IntentUtils.startActivity, nothing is caught: an ActivityNotFoundException reaches
            // the caller.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        public void start() {
            launch();
        }
    }
}
