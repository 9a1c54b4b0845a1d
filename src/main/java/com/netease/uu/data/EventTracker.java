package com.netease.uu.data;

import com.netease.uu.model.log.BaseLog;

import analytics.Analytics;

/**
 * Another name of the analytics uploader Analytics.
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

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
