/*
 * Holds the EventTracker singleton in a static final field, fetched once when this class
 * initializes.
 */
package com.netease.uu.event.log;

import com.netease.uu.data.EventTracker;

/**
 * The app's event tracker (EventTracker) under the name that the Yixin entry uses.
 */
public class LogWriter {
    public static final EventTracker INSTANCE = EventTracker.getInstance();
}
