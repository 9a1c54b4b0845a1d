/*
 * Sends log records to Analytics, and keeps the flags in a private "event_tracker" preferences
 * file. track(String, boolean) wraps a named event with one flag into an OthersLog whose detail is
 * {"value": flag}. Only instances built with a Context have the preferences file. The shared
 * instance from getInstance is built without one and is meant for track.
 */
package com.netease.uu.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.uu.model.log.BaseLog;

import analytics.Analytics;

/**
 * Another name of the analytics uploader Analytics. Made with a context, it also keeps the flags
 * of what the user was already shown (the my-games list's one-off suggestions).
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    private SharedPreferences flags;

    private EventTracker() {
    }

    /**
     * Each instance built with a context opens the same "event_tracker" file, so the flags are
     * shared between them.
     */
    public EventTracker(Context context) {
        flags = context.getSharedPreferences("event_tracker", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return flags.getBoolean(key, defaultValue);
    }

    /** The flag's edit; apply() stores it. */
    public SharedPreferences.Editor put(String key, boolean value) {
        // Nothing is stored until the caller calls apply() or commit() on the editor this returns.
        return flags.edit().putBoolean(key, value);
    }

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(BaseLog log) {
        Analytics.instance.log(log);
    }

    /**
     * A named event of the app with one flag (the Yixin entry's request and response).
     */
    public void track(String event, boolean value) {
        com.google.gson.JsonObject detail = new com.google.gson.JsonObject();
        detail.addProperty("value", value);
        track(new com.netease.uu.model.log.OthersLog(event, detail));
    }
}
