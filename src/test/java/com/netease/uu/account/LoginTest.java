/*
 * Runs the phone-and-SMS-code login against AccountServer. Each test starts the server and builds
 * a plain host Activity. The login is then opened either as LoginActivity, built from the intent
 * that UserManager.login starts from the host, or as the dialog that UserManager.showLogin shows
 * over it. Codes are read back from the server's accounts state with sentCode(country, number), so
 * the test types exactly the code the server issued. Every click that should take effect is
 * preceded by AccountServer.nextClick(), and outcomes are awaited with AccountServer.idleUntil. A
 * success is checked in UserManager and in the user the callback captured.
 */
package com.netease.uu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.uu.R;
import com.netease.uu.activity.LoginActivity;
import com.netease.uu.model.UserInfo;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import base.app.core.listener.LoginCallback;

/**
 * Phone + SMS code login, on the login screen that UserManager's login entry opens on a
 * device without a SIM number, and in the login dialog that a screen whose session ran out shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A one-element array lets the anonymous callback store the user; it stays null until onLogin
     * runs.
     */
    private final UserInfo[] loggedIn = new UserInfo[1];
    /**
     * The same callback serves both the login screen and the login dialog; a cancel is ignored.
     */
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onLogin(UserInfo user) {
            loggedIn[0] = user;
        }

        @Override
        public void onCancel() {
        }
    };
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        AccountServer.start();
        // A plain host activity whose shadow records the activity that UserManager starts from it.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private LoginActivity openLoginScreen() {
        UserManager.getInstance().login(screen, callback);
        // getNextStartedActivity removes the intent it returns, so each openLoginScreen call takes
        // exactly the one login start it just caused.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        // Every click made through this helper is preceded by nextClick().
        AccountServer.nextClick();
        activity.findViewById(id).performClick();
    }

    @Test
    public void smsCodeLogsInAndTheNumberIsKeptForTheNextLogin() throws Exception {
        LoginActivity activity = openLoginScreen();
        assertEquals("+86", ((TextView) activity.findViewById(R.id.phone_prefix)).getText().toString());
        ((EditText) activity.findViewById(R.id.phone_edit)).setText("13700000301");
        Button send = activity.findViewById(R.id.send_by_sms);
        click(activity, R.id.send_by_sms);
        // The send button leaves its send_verify_code label once the request goes through and the
        // resend countdown starts; the wait is on that change.
        AccountServer.idleUntil(() -> !activity.getString(R.string.send_verify_code).contentEquals(send.getText()));
        assertFalse("the resend counts down", send.isEnabled());
        // The code the server recorded for country "86" and this number.
        String code = AccountServer.server.state.accounts.sentCode("86", "13700000301");
        assertFalse("an empty code can't log in", activity.findViewById(R.id.login).isEnabled());

        ((EditText) activity.findViewById(R.id.verify_edit)).setText(code);
        ((CheckBox) activity.findViewById(R.id.login_agreement_checkbox)).setChecked(false);
        // With the terms unticked, the click shows only the agreement hint toast and no user is
        // set.
        click(activity, R.id.login);
        assertEquals(activity.getString(R.string.login_agreement_checkbox_hint), ShadowToast.getTextOfLatestToast());
        assertNull(UserManager.getInstance().getUserInfo());

        ((CheckBox) activity.findViewById(R.id.login_agreement_checkbox)).setChecked(true);
        click(activity, R.id.login);
        AccountServer.idleUntil(activity::isFinishing);
        assertEquals("13700000301", UserManager.getInstance().getUserInfo().mobile);
        assertEquals(UserManager.getInstance().getUserInfo(), loggedIn[0]);

        // A second login screen opened after the success shows the number filled in and the box
        // ticked, and AppPrefs maps the number to country code "86".
        LoginActivity next = openLoginScreen();
        assertEquals("13700000301", ((EditText) next.findViewById(R.id.phone_edit)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.login_agreement_checkbox)).isChecked());
        assertEquals("86", AppPrefs.getPhoneCountryCodes().get("13700000301"));
    }

    @Test
    public void refusedNumberAndWrongCodeAreShownAndLetTheUserRetry() throws Exception {
        LoginActivity activity = openLoginScreen();
        ((EditText) activity.findViewById(R.id.phone_edit)).setText("12");
        Button send = activity.findViewById(R.id.send_by_sms);
        click(activity, R.id.send_by_sms);
        AccountServer.idleUntil(send::isEnabled);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.verify_edit)).setText("000000");
        ((CheckBox) activity.findViewById(R.id.login_agreement_checkbox)).setChecked(true);
        click(activity, R.id.login);
        AccountServer.idleUntil(() -> activity.findViewById(R.id.login).getVisibility() == android.view.View.VISIBLE);
        assertNull(UserManager.getInstance().getUserInfo());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginDialogOverAScreenWhoseSessionRanOut() throws Exception {
        // showLogin shows a dialog over the host instead of starting an activity;
        // ShadowDialog.getLatestDialog returns it.
        UserManager.getInstance().showLogin(screen, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phone_edit)).setText("13500000301");
        AccountServer.nextClick();
        dialog.findViewById(R.id.send_by_sms).performClick();
        // Waits on the server's record of the sent code because the dialog's button text is not
        // checked here.
        AccountServer.idleUntil(() -> AccountServer.server.state.accounts.sentCode("86", "13500000301") != null);
        ((EditText) dialog.findViewById(R.id.verify_edit)).setText(AccountServer.server.state.accounts.sentCode("86", "13500000301"));
        ((CheckBox) dialog.findViewById(R.id.login_agreement_checkbox)).setChecked(true);
        AccountServer.nextClick();
        dialog.findViewById(R.id.login).performClick();
        // The dialog closes once the login succeeds, and only then is the captured user checked.
        AccountServer.idleUntil(() -> !dialog.isShowing());
        assertEquals("13500000301", loggedIn[0].mobile);
        assertEquals(loggedIn[0], UserManager.getInstance().getUserInfo());
    }
}
