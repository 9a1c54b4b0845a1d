package com.netease.uu;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.netease.uu.core.UUApplication;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.utils.UUBroadcastManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as each test starts it (robolectric.properties): UUApplication in a fresh process. The
 * tests share one JVM, so what a process would start afresh is let go first: the buses (EventBus's
 * default, the local broadcasts), which screens of earlier tests, never destroyed, would go on
 * hearing, and the database and image cache, which are kept in the earlier test's app folders.
 */
public class TestUUApplication extends UUApplication {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        UUBroadcastManager.instance = null;
        AppDatabase.INSTANCE = null;
        Glide.tearDown();
        super.onCreate();
    }
}
