/*
 * Covers the overseas login dialog. setUp shows an OverseaLoginDialog over a plain host with a
 * cancel callback. Each provider button either starts SocialLoginActivity, which is built from the
 * host's next started intent, or, for google, shows another dialog and starts nothing. A device
 * account added through the shadow AccountManager is what a sign-in uses. The tests check the user
 * set in UserManager, the dialog's login and loading views, and whether the cancel callback fired.
 */
package com.netease.uu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.uu.R;
import com.netease.uu.activity.SocialLoginActivity;
import com.netease.uu.dialog.OverseaLoginDialog;
import com.netease.uu.model.UserInfo;
import com.netease.uu.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The overseas login dialog as UserManager shows it in the overseas build, signing in with
 * a social account of the device (the providers' SDKs are stand-ins).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    private Activity screen;
    private OverseaLoginDialog dialog;
    /**
     * Set only by the callback passed to showWithCallback; false means the dialog was never
     * cancelled.
     */
    private final boolean[] cancelled = new boolean[1];

    @Before
    public void setUp() throws Exception {
        AccountServer.start();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new OverseaLoginDialog(screen);
        dialog.showWithCallback(() -> cancelled[0] = true);
    }

    private SocialLoginActivity started() {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(SocialLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SocialLoginActivity.class, intent).setup().get();
    }

    @Test
    public void facebookAccountSignsIn() throws Exception {
        // Adds an account named "alice" of type "com.facebook.auth.login"; the signed-in user gets
        // "facebook" as login type and "alice" as nickname.
        shadowOf(AccountManager.get(screen)).addAccount(new Account("alice", "com.facebook.auth.login"));
        dialog.findViewById(R.id.facebook_login).performClick();
        // The login buttons are hidden while the sign-in is running.
        assertEquals(View.INVISIBLE, dialog.binding.loginContainer.getVisibility());
        SocialLoginActivity activity = started();
        AccountServer.idleUntil(activity::isFinishing);
        UserInfo user = UserManager.getInstance().getUserInfo();
        assertEquals("facebook", user.loginType);
        assertEquals("alice", user.nickname);
        // On success the dialog has closed without calling the cancel callback.
        assertFalse(dialog.isShowing() || cancelled[0]);
    }

    @Test
    public void noAccountCancelsAndNoGoogleServicesOnlyWarns() throws Exception {
        // No twitter account is on the device, so SocialLoginActivity finishes at once. The dialog
        // shows its buttons again with loading hidden, and no user is set.
        dialog.findViewById(R.id.twitter_login).performClick();
        SocialLoginActivity activity = started();
        assertTrue(activity.isFinishing());
        assertNull(UserManager.getInstance().getUserInfo());
        assertEquals(View.VISIBLE, dialog.binding.loginContainer.getVisibility());
        assertEquals(View.INVISIBLE, dialog.binding.loginLoading.getVisibility());

        dialog.findViewById(R.id.google_login).performClick();
        // The google button starts no activity and shows a dialog other than the login dialog.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() != dialog);

        // Only the close button fires the cancel callback in this test.
        dialog.findViewById(R.id.close).performClick();
        assertTrue(cancelled[0]);
    }
}
