/*
 * Starts LaunchActivity with the launcher's intent and checks the first-run agreement. With no
 * stored agreement flag, a UserAgreementDialog shows and no activity is started until the user
 * answers. Agreeing stores the flag, initialises the application's components and opens
 * MainActivity. Disagreeing closes the screen and stores nothing. When the flag is already set, no
 * dialog appears and MainActivity opens at once.
 */
package com.netease.uu.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.netease.uu.activity.LaunchActivity;
import com.netease.uu.boost.MainActivity;
import com.netease.uu.core.UUApplication;
import com.netease.uu.dialog.UserAgreementDialog;
import com.netease.uu.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start: LaunchActivity started as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * The preference key whose true value marks that the agreement was accepted; the tests seed it
     * or read it back.
     */
    private static final String AGREED = "have_displayed_agreement_when_launch_0";

    /**
     * The intent carries the main action and the launcher category just as the home screen sends
     * them, so checks on how the activity was started see a real launch.
     */
    private LaunchActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    /**
     * Fails the test unless the latest dialog is a showing UserAgreementDialog, then returns it
     * for its buttons and text.
     */
    private UserAgreementDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserAgreementDialog);
        assertTrue(dialog.isShowing());
        return (UserAgreementDialog) dialog;
    }

    @Test
    public void firstStartShowsTheAgreement() {
        LaunchActivity activity = launch();
        UserAgreementDialog dialog = shownDialog();
        assertEquals("用户协议和隐私政策", dialog.binding.title.getText().toString());
        assertTrue(dialog.binding.content.getText().toString().contains("《用户协议》"));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreeStoresTheFlagRunsInitAndOpensMain() {
        LaunchActivity activity = launch();
        UserAgreementDialog dialog = shownDialog();
        // Components are not initialised before agreement, so the true value after the tap shows
        // that agreeing started them.
        assertFalse(UUApplication.getInstance().isComponentsInitialized());

        dialog.binding.positive.performClick();
        // Idling the main looper runs the work posted by the tap: initialisation, the start of
        // MainActivity and the finish.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppPrefs.getPreferences().getBoolean(AGREED, false));
        assertTrue(UUApplication.getInstance().isComponentsInitialized());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity keeps the launcher category from the original intent.
        assertTrue(next.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void disagreeClosesWithoutStoringAnything() {
        LaunchActivity activity = launch();
        shownDialog().binding.negative.performClick();

        assertTrue(activity.isFinishing());
        assertFalse(AppPrefs.getPreferences().getBoolean(AGREED, false));
        // Disagreeing starts no activity at all; the app simply closes.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nextStartSkipsTheAgreement() {
        // commit() writes the flag at once, before the activity reads it in onCreate.
        AppPrefs.getPreferences().edit().putBoolean(AGREED, true).commit();
        LaunchActivity activity = launch();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
