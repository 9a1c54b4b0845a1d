package com.netease.uu.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus (EventBus) as the update screen names it.
 */
public class EventDispatcher {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
