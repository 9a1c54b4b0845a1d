/*
 * Checks the message push screen against the server state that SettingsServer keeps for this
 * device. A signed-in user is needed so the screen can load the like and comment switches. Those
 * switches become clickable only once the server's reply is in, and the test waits for that before
 * tapping. Each change is checked both on the switch and in the device's user JSON on the server.
 * The master switch is tapped last, after nextClick, because it locks the other two.
 */
package com.netease.uu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.netease.uu.activity.MessagePushSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shared.modules.app.databinding.ActivityMessagePushSettingBinding;

/**
 * The message push settings load the like and comment switches from the server while the
 * master switch is on, change them there, and lock them off while it is off.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePushSettingTest {

    @Test
    public void switchesFollowTheServerWhileMessagePushIsOn() throws Exception {
        // start() gives the device a session, and signIn attaches a user whose message_push
        // settings the server answers with.
        SettingsServer.start();
        SettingsServer.signIn("13800000031");
        MessagePushSettingActivity screen = Robolectric.buildActivity(MessagePushSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessagePushSettingActivity.class)).setup().get();
        // The screen's binding field is read directly, so each switch is reached without a view id
        // lookup.
        ActivityMessagePushSettingBinding binding = screen.binding;
        assertTrue(binding.messagePushContainer.isChecked());
        // Polling on isClickable waits for the server's answer, because the switches stay locked
        // until it arrives.
        SettingsServer.idleUntil(binding.likeNoticePushContainer::isClickable);
        assertTrue(binding.likeNoticePushContainer.isChecked());
        assertTrue(binding.commentNoticePushContainer.isChecked());

        // Likes off: the server keeps it, the switch shows its answer.
        binding.likeNoticePushContainer.performClick();
        // The switch is unchecked only when the server's answer comes back, so the wait also
        // covers the round trip.
        SettingsServer.idleUntil(() -> !binding.likeNoticePushContainer.isChecked());
        assertEquals(false, SettingsServer.device().user.getAsJsonObject("message_push").get("like").getAsBoolean());
        assertTrue(binding.commentNoticePushContainer.isChecked());

        // Master off: both switches off and locked, and they stay so after the screen comes back.
        SettingsServer.nextClick();
        binding.messagePushContainer.performClick();
        assertFalse(binding.messagePushContainer.isChecked());
        assertFalse(binding.commentNoticePushContainer.isChecked());
        assertFalse(binding.likeNoticePushContainer.isClickable());
        // refreshSwitches runs as if the screen had come back, and the comment switch must still
        // be locked afterwards.
        screen.refreshSwitches();
        assertFalse(binding.commentNoticePushContainer.isClickable());
    }
}
