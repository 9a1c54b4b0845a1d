/*
 * Covers one-tap login. The test sets up the shadow telephony so that UserManager.login starts
 * QuickLoginActivity rather than the SMS login screen, then builds that activity from the started
 * intent. It checks that the masked SIM number is shown, that the terms checkbox gates the login,
 * and that a tap logs in with the SIM's number. Success is read both from UserManager and from the
 * user the callback captured.
 */
package com.netease.uu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.uu.R;
import com.netease.uu.activity.QuickLoginActivity;
import com.netease.uu.model.UserInfo;
import com.netease.uu.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import base.app.core.listener.LoginCallback;

/**
 * One-tap login with the SIM's number, opened through UserManager's login entry on a
 * device whose SIM is ready (the carriers' SDK is a stand-in that reads the SIM).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {
    /**
     * Filled by the callback in login(); stays null until onLogin runs.
     */
    private final UserInfo[] loggedIn = new UserInfo[1];
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        AccountServer.start();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent login() {
        UserManager.getInstance().login(screen, new LoginCallback() {
            @Override
            public void onLogin(UserInfo user) {
                loggedIn[0] = user;
            }

            @Override
            public void onCancel() {
            }
        });
        // Returns the intent UserManager started from the host, removing it from the host's record
        // of started activities.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void simNumberLogsInWithOneTapOnceTheTermsAreTicked() throws Exception {
        // The permission, a ready SIM, an operator and a line number are all set before login(),
        // so they are in place when UserManager picks the screen to open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator("46000");
        // The "+86" number is shown without its prefix and with the middle four digits masked
        // ("136****0000"), and it becomes the user's mobile "13600000000".
        shadowOf(telephony).setLine1Number("+8613600000000");

        Intent intent = login();
        assertEquals(QuickLoginActivity.class.getName(), intent.getComponent().getClassName());
        QuickLoginActivity activity = Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();
        assertEquals("136****0000", ((TextView) activity.findViewById(R.id.mobile_number)).getText().toString());

        ((CheckBox) activity.findViewById(R.id.agree)).setChecked(false);
        // With the box unticked, the tap only shows the agreement hint toast and no user is set.
        activity.findViewById(R.id.login).performClick();
        assertEquals(activity.getString(R.string.login_agreement_checkbox_hint), ShadowToast.getTextOfLatestToast());
        assertNull(UserManager.getInstance().getUserInfo());

        ((CheckBox) activity.findViewById(R.id.agree)).setChecked(true);
        AccountServer.nextClick();
        // Once ticked, the tap logs in and the activity finishes.
        activity.findViewById(R.id.login).performClick();
        AccountServer.idleUntil(activity::isFinishing);
        assertEquals("13600000000", UserManager.getInstance().getUserInfo().mobile);
        assertEquals(UserManager.getInstance().getUserInfo(), loggedIn[0]);
    }
}
