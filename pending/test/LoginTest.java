package com.netease.uu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import base.app.core.listener.LoginCallback;

/**
 * Job 1: the phone + SMS code login, opened through UserManager's login entry as the screens that
 * need a user open it, against the stand-in server (which keeps the code that it "sent").
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800000000";

    private final UserInfo[] loggedIn = new UserInfo[1];
    private final boolean[] cancelled = new boolean[1];

    @Before
    public void setUp() throws Exception {
        AccountServer.start();
    }

    /** A screen asks for a login; the login screen that UserManager opens comes up. */
    private LoginActivity openLogin() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UserManager.getInstance().login(screen, new LoginCallback() {
            @Override
            public void onLogin(UserInfo user) {
                loggedIn[0] = user;
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        });
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void sendCode(LoginActivity activity) throws InterruptedException {
        activity.binding.phoneEdit.setText(PHONE);
        activity.binding.sendBySms.performClick();
        AccountServer.idleUntil(() -> AccountServer.server.state.accounts.sentCode("86", PHONE) != null);
        AccountServer.idleUntil(() -> activity.countDownTimer != null);
    }

    @Test
    public void sentCodeLogsInAndSavesTheUser() throws Exception {
        LoginActivity activity = openLogin();
        assertEquals("+86", activity.binding.phonePrefix.getText().toString());
        sendCode(activity);
        assertFalse(activity.binding.sendBySms.isEnabled());
        activity.binding.verifyEdit.setText(AccountServer.server.state.accounts.sentCode("86", PHONE));
        activity.binding.loginAgreementCheckbox.setChecked(true);
        activity.binding.login.performClick();
        AccountServer.idleUntil(activity::isFinishing);

        UserInfo user = UserManager.getInstance().getUserInfo();
        assertEquals(PHONE, user.mobile);
        assertEquals(user, loggedIn[0]);
        assertEquals("86", AppPrefs.getPhoneCountryCodes().get(PHONE));
        assertTrue(AppPrefs.isLoginAgreementChecked());
    }

    @Test
    public void uncheckedAgreementAndEmptyCodeAreRefused() throws Exception {
        LoginActivity activity = openLogin();
        sendCode(activity);
        assertFalse("no code, no login", activity.binding.login.isEnabled());

        activity.binding.verifyEdit.setText(AccountServer.server.state.accounts.sentCode("86", PHONE));
        activity.binding.loginAgreementCheckbox.setChecked(false);
        activity.binding.login.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_agreement_checkbox_hint),
                ShadowToast.getTextOfLatestToast());
        assertNull(UserManager.getInstance().getUserInfo());

        activity.binding.verifyEdit.setText("000000");
        activity.binding.loginAgreementCheckbox.setChecked(true);
        AccountServer.nextClick();
        activity.binding.login.performClick();
        AccountServer.idleUntil(() -> activity.binding.login.getVisibility() == android.view.View.VISIBLE
                && ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().equals("验证码错误"));
        assertNull(UserManager.getInstance().getUserInfo());

        activity.onBackPressed();
        assertTrue(cancelled[0]);
    }

    @Test
    public void savedNumberIsOfferedNextTime() throws Exception {
        AppPrefs.savePhoneLogin("86", PHONE);
        LoginActivity activity = openLogin();
        assertEquals(PHONE, activity.binding.phoneEdit.getText().toString());
        assertNotNull(activity.binding.phoneEdit.getAdapter());
        assertEquals(1, activity.binding.phoneEdit.getAdapter().getCount());
    }
}
