/*
 * Exercises the runtime-permission flow through PermissionUtils and RequestPermissionActivity. A
 * request through PermissionUtils first shows a rationale dialog whose positive button leads to
 * RequestPermissionActivity; a request for a permission already held is answered without asking.
 * startedPrompt takes the intent the caller started and builds the prompt from it, so a test can
 * play the system's answer by calling onRequestPermissionsResult directly. The tests then check
 * the callback order, that the prompt finishes, and what it stored in permission_prefs.
 */
package com.netease.uu.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.netease.ps.framework.activity.RequestPermissionActivity;
import com.netease.uu.TestUUApplication;
import com.netease.ps.framework.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PermissionPromptTest {
    // A dangerous permission that the app does not declare (Robolectric grants the declared ones).
    private static final String CALENDAR = Manifest.permission.READ_CALENDAR;

    /**
     * getNextStartedActivity consumes the intent, so each call returns the next activity started
     * after the one taken before.
     */
    private RequestPermissionActivity startedPrompt(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RequestPermissionActivity.class, started).setup().get();
    }

    @Test
    public void deniedForGoodIsReportedAndRemembered() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        // The three resource ids passed last are what the rationale dialog is built from.
        PermissionUtils.request(activity, CALENDAR, new PermissionUtils.PermissionCallback() {
            @Override public void onGranted() { events.add("granted"); }
            @Override public void onDenied() { events.add("denied"); }
            @Override public void onCancel() { events.add("cancel"); }
            @Override public void onResult(int status) { events.add("status " + status); }
        }, android.R.string.dialog_alert_title, android.R.string.ok, android.R.string.cancel);

        // The rationale is the most recent dialog shown; its positive button goes on to the
        // prompt.
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent in place, so startedPrompt can still consume it.
        TestUUApplication.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        RequestPermissionActivity prompt = startedPrompt(activity);
        // The prompt must have asked the system for exactly this permission, as its first entry.
        assertEquals(CALENDAR, shadowOf(prompt).getLastRequestedPermission().requestedPermissions[0]);
        // The system answers: denied, "don't ask again" ticked (no rationale to show any more).
        prompt.onRequestPermissionsResult(0, new String[]{CALENDAR}, new int[]{PackageManager.PERMISSION_DENIED});

        // The statuses are checked as exact values and in this order, with onDenied last.
        assertEquals(List.of("status 3", "status 6", "denied"), events);
        assertTrue(prompt.isFinishing());
        // The denial is stored under the permission's name; the false default makes a missing key
        // fail the assertion.
        assertTrue(prompt.getSharedPreferences("permission_prefs", Context.MODE_PRIVATE).getBoolean(CALENDAR, false));
    }

    @Test
    public void heldPermissionIsReportedGrantedAtOnce() {
        // Granted on the application before the activity exists, so the prompt's check finds it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALENDAR);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Map<String, Integer>> results = new ArrayList<>();
        // Calls start directly, which shows no rationale dialog.
        RequestPermissionActivity.start(activity, new String[]{CALENDAR}, new RequestPermissionActivity.PermissionCallback() {
            @Override public void onPermissionsResult(Map<String, Integer> result) { results.add(result); }
            // Any status call adds null, which would break the equality checked below.
            @Override public void onPermissionStatus(int status, String permission) { results.add(null); }
        });

        RequestPermissionActivity prompt = startedPrompt(activity);
        // The result has already arrived by the time setup of the prompt returns, with no system
        // answer played.
        assertEquals(List.of(Map.of(CALENDAR, PackageManager.PERMISSION_GRANTED)), results);
        assertTrue(prompt.isFinishing());
    }
}
