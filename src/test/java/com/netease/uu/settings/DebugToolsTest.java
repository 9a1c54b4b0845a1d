/*
 * Drives the debug panel under Robolectric and follows it into the two tool screens that it opens.
 * Tapping the panel's rows flips the static DebugActivity.forceWhiteList flag and starts the
 * logcat and network switch screens; the test takes each started intent from the panel's shadow
 * queue. It then builds the network switch editor from the captured intent, so save and reset act
 * on the shared BillingConfig.speedTestInterval and on NetworkSwitchStore just as in the app. The
 * main looper is idled for a second between taps so that the editor's one-tap-at-a-time guard
 * accepts the next click.
 */
package com.netease.uu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.netease.uu.R;
import com.netease.uu.activity.DebugActivity;
import com.netease.uu.activity.LogcatActivity;
import com.netease.uu.activity.NetworkSwitchActivity;
import com.netease.uu.core.BillingConfig;
import com.netease.uu.utils.NetworkSwitchStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The debug panel (the Me tab's debug entry in debug builds) sets the boost's overrides and
 * leads to the device log and the network switch editor, which checks and keeps its thresholds.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {

    @Test
    public void panelSetsTheBoostOverridesAndOpensTheTools() {
        // setup() runs the activity through create, start and resume, so the rows exist and their
        // click listeners are attached before any performClick.
        DebugActivity panel = Robolectric.buildActivity(DebugActivity.class).setup().get();

        // The whitelist row must come first: the flag is asserted true and then false, which
        // proves the process row clears what the whitelist row set.
        panel.findViewById(R.id.set_whitelist_boost_container).performClick();
        assertTrue(DebugActivity.forceWhiteList);
        panel.findViewById(R.id.set_process_boost_container).performClick();
        assertFalse(DebugActivity.forceWhiteList);

        panel.findViewById(R.id.logcat_container).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the later call
        // sees only the intent from the network switch row.
        assertEquals(LogcatActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());

        panel.findViewById(R.id.network_switch_container).performClick();
        Intent editor = shadowOf(panel).getNextStartedActivity();
        // Building the editor from the panel's own intent gives it whatever extras the panel put
        // there, rather than a hand-made intent.
        NetworkSwitchActivity screen = Robolectric.buildActivity(NetworkSwitchActivity.class, editor).setup().get();
        EditText interval = screen.findViewById(R.id.speed_test_interval);
        // The field opens filled with the interval currently in BillingConfig, so the later
        // asserts of 60 and 300 show real changes.
        assertEquals(String.valueOf(BillingConfig.speedTestInterval), interval.getText().toString());

        // Not a number: refused, nothing kept.
        interval.setText("abc");
        screen.findViewById(R.id.save).performClick();
        assertEquals("字符串格式错误", ShadowToast.getTextOfLatestToast());
        // load() is still null because no save has succeeded yet in this test; a refused save must
        // leave it that way.
        assertEquals(null, NetworkSwitchStore.load());

        // The buttons take one tap at a time, until the screen's next turn (after its next frame).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A decimal where a whole number is wanted: refused the same way, nothing kept.
        int toasts = ShadowToast.shownToastCount();
        // The same toast text would still be the latest even if no new toast appeared, so the
        // toast count taken just before shows that this save really produced its own toast.
        interval.setText("1.5");
        screen.findViewById(R.id.save).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("字符串格式错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, NetworkSwitchStore.load());

        // A number: applied and kept.
        interval.setText("60");
        // The looper is idled before the tap so that the guard set by the previous refused tap has
        // lapsed and this click is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.save).performClick();
        // A valid save updates both the in-memory config and the stored copy, so both are checked.
        assertEquals(60, BillingConfig.speedTestInterval);
        assertEquals(60, NetworkSwitchStore.load().nSpeedTestInterval);

        // Reset: the defaults, kept and shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Reset writes the defaults to the field, to the config and to the store at once,
        // including the Wi-Fi signal threshold, which has no field in this test.
        screen.findViewById(R.id.reset).performClick();
        assertEquals("300", interval.getText().toString());
        assertEquals(300, BillingConfig.speedTestInterval);
        assertEquals(-80, NetworkSwitchStore.load().wifiSignalStrength);
    }
}
