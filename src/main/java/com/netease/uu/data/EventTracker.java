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
}
