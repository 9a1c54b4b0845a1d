package com.netease.uu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.netease.uu.R;
import com.netease.uu.activity.AppUpdateActivity;
import com.netease.uu.activity.LaunchActivity;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.event.AppUpgradeFailedEvent;
import com.netease.uu.event.CheckVersionResult;
import com.netease.uu.event.GameDownloadFailedEvent;
import com.netease.uu.event.LogcatManager;
import com.netease.uu.model.Game;
import com.netease.uu.model.response.SimpleResponse;
import com.netease.uu.utils.AppPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 4: the app-wide alerts that every screen (UUActivity) shows while it is in front, here on the
 * update screen that the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppAlertsTest {

    private static UUAlertDialog shown() {
        UUAlertDialog dialog = (UUAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String message(UUAlertDialog dialog) {
        return ((TextView) dialog.binding.message).getText().toString();
    }

    @Test
    public void alertsOfTheServerAndTheDownloadsLeadOn() {
        AppPrefs.getPreferences().edit().putBoolean("have_displayed_agreement_when_launch_0", true).commit();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(launch).getNextStartedActivity();
        CheckVersionResult update = new CheckVersionResult();
        update.downloadUrl = "market://details?id=com.netease.uu";
        AppUpdateActivity.start(launch, update);
        AppUpdateActivity screen = Robolectric.buildActivity(AppUpdateActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup().get();
        shadowOf(screen).getNextStartedActivity();

        // VIP required: "join now" opens the membership page.
        EventBus.getDefault().post(new LogcatManager(4, null));
        UUAlertDialog dialog = shown();
        assertEquals(screen.getString(R.string.vip_required_please_recharge_message), message(dialog));
        dialog.binding.positive.performClick();
        Intent vip = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.netease.uu.activity.WebViewActivity", vip.getComponent().getClassName());
        assertEquals(UrlConfig.Web.VIP_CENTER, vip.getStringExtra("url"));

        // Account revoked, with the server's own text: "log in again" opens the login.
        SimpleResponse revoked = new SimpleResponse();
        revoked.dialogText = "已在其他设备登录";
        EventBus.getDefault().post(new LogcatManager(2, revoked));
        dialog = shown();
        assertEquals("已在其他设备登录", message(dialog));
        dialog.binding.positive.performClick();
        assertEquals("com.netease.uu.activity.LoginActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A boost error is a toast.
        EventBus.getDefault().post(new LogcatManager(6, null));
        assertEquals(screen.getString(R.string.boost_error_reboot), ShadowToast.getTextOfLatestToast());

        // A game whose download failed its check: the dialog names it.
        Game game = new Game();
        game.name = "PUBG";
        EventBus.getDefault().post(new GameDownloadFailedEvent(game));
        assertTrue(message(shown()).startsWith("PUBG"));

        // A forced update whose apk failed its check cannot be dismissed; downloading again
        // replaces the update screen.
        update.forceUpdate = true;
        EventBus.getDefault().post(new AppUpgradeFailedEvent(update));
        dialog = shown();
        assertEquals(screen.getString(R.string.app_force_upgrade_failed_dialog), message(dialog));
        dialog.binding.positive.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(AppUpdateActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
