package com.netease.uu;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.uu.core.UUApplication;
import com.netease.uu.utils.UUBroadcastManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as each test starts it (robolectric.properties): UUApplication in a fresh process. The
 * tests share one JVM, so the buses that a process would start empty (EventBus's default, the
 * local broadcasts) are emptied first; otherwise screens of earlier tests, never destroyed, go on
 * hearing this test's events.
 */
public class TestUUApplication extends UUApplication {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        UUBroadcastManager.instance = null;
        super.onCreate();
    }
}
