/*
 * pending is guarded by its own lock, and flush posts its events outside that lock.
 */
package com.netease.uu.utils;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus (EventBus) as the update screen names it. dispatch queues an event, and
 * the queue is posted in order on the main thread's next turn, or at once by flush.
 */
public class EventDispatcher {
    private static final List<Object> pending = new ArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static void dispatch(Object event) {
        synchronized (pending) {
            pending.add(event);
        }
        // Each dispatch posts its own flush. The first one to run drains everything queued, and
        // later ones find the list empty.
        handler.post(EventDispatcher::flush);
    }

    public static void flush() {
        List<Object> events;
        synchronized (pending) {
            // Posting from a snapshot means a subscriber that calls dispatch adds to the cleared
            // list, which the next flush handles.
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (Object event : events) {
            EventBus.getDefault().post(event);
        }
    }
}
