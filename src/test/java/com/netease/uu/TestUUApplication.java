/*
 * A test Application whose onCreate first clears the process-wide singletons that would outlive
 * one test in the shared JVM, pauses Robolectric's frame clock, then runs the real app start.
 * idleUntil is how tests wait for asynchronous results: it moves the main looper's clock and real
 * time in small steps until a condition holds, and fails the test after a time-out.
 */
package com.netease.uu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.netease.uu.core.UUApplication;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.utils.UUBroadcastManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app as each test starts it (robolectric.properties): UUApplication in a fresh process. The
 * tests share one JVM, so what a process would start afresh is let go first: the buses (EventBus's
 * default, the local broadcasts), which screens of earlier tests, never destroyed, would go on
 * hearing, and the database and image cache, which are kept in the earlier test's app folders.
 * Frames come only as a test moves the device's clock (idleUntil, idleFor): an animation that
 * repeats for ever, such as a progress spinner's, can't keep an idle of the main looper (idle(), a
 * controller's create or setup) from ending, and the clock moves only as the test moves it.
 */
public class TestUUApplication extends UUApplication {
    @Override
    public void onCreate() {
        // Cleared by reflection; the next getDefault or getInstance call then creates a fresh
        // instance.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        UUBroadcastManager.instance = null;
        // The app's own singletons are cleared before super.onCreate, so the app start builds them
        // afresh.
        AppDatabase.INSTANCE = null;
        Glide.tearDown();
        // Frames are paused before super.onCreate, so they are paused from the app's first moment.
        ShadowChoreographer.setPaused(true);
        super.onCreate();
    }

    /**
     * Runs the main thread until done holds (30 s at most), in rounds of 10 ms of the device's
     * clock, with the frames due in them, and 10 ms of real time, for the replies of other threads.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is on the wall clock, 30000 ms of real time, because the device clock moves
        // only through the idleFor calls below.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // A real sleep gives background threads, such as the network's, time to post their
            // replies to the main looper.
            Thread.sleep(10);
        }
        // done is checked once more after the loop, so a condition met in the last round still
        // passes; otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
