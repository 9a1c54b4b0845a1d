/*
 * Posts app-wide events on the default EventBus while an AppUpdateActivity is in front, and checks
 * what each one brings up: a dialog, a toast, or a download failure dialog. The update screen is
 * reached the way the app reaches it, from LaunchActivity. Each dialog's positive button is
 * clicked, and the activity it starts is read from the screen's shadow. The steps share one screen
 * and each reads the latest dialog or intent, so their order matters.
 */
package com.netease.uu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.netease.ps.downloadmanager.DownloadService;
import com.netease.uu.R;
import com.netease.uu.account.AccountServer;
import com.netease.uu.activity.AppUpdateActivity;
import com.netease.uu.activity.LaunchActivity;
import com.netease.uu.core.UrlConfig;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.event.AppUpgradeFailedEvent;
import com.netease.uu.event.CheckVersionResult;
import com.netease.uu.event.LogcatManager;
import com.netease.uu.model.DownloadInfo;
import com.netease.uu.model.Game;
import com.netease.uu.model.response.SimpleResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.DownloadHelper;
import com.netease.uu.utils.GameDownloadHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The app-wide alerts that every screen (UUActivity) shows while it is in front, here on the
 * update screen that the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppAlertsTest {

    private static UUAlertDialog shown() {
        // Takes Robolectric's most recent dialog and requires it to be a showing UUAlertDialog;
        // the cast fails if the latest dialog is of another type.
        UUAlertDialog dialog = (UUAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String message(UUAlertDialog dialog) {
        return ((TextView) dialog.binding.message).getText().toString();
    }

    @Test
    public void alertsOfTheServerAndTheDownloadsLeadOn() throws Exception {
        // Committed before LaunchActivity is built, so that its setup reads the flag.
        AppPrefs.getPreferences().edit().putBoolean("have_displayed_agreement_when_launch_0", true).commit();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Consumes the intent LaunchActivity started during setup, so the next read returns the
        // one AppUpdateActivity.start adds.
        shadowOf(launch).getNextStartedActivity();
        CheckVersionResult update = new CheckVersionResult();
        update.downloadUrl = "market://details?id=com.netease.uu";
        AppUpdateActivity.start(launch, update);
        AppUpdateActivity screen = Robolectric.buildActivity(AppUpdateActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup().get();
        // Discards whatever the update screen started on its own, so the checks below see only the
        // intents the dialogs start.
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
        // The dialog shows the response's dialogText as its message, so the server's own wording
        // is checked verbatim.
        revoked.dialogText = "已在其他设备登录";
        EventBus.getDefault().post(new LogcatManager(2, revoked));
        dialog = shown();
        assertEquals("已在其他设备登录", message(dialog));
        dialog.binding.positive.performClick();
        assertEquals("com.netease.uu.activity.LoginActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A boost error is a toast.
        EventBus.getDefault().post(new LogcatManager(6, null));
        // A toast, not a dialog, so no dialog is read here; ShadowToast keeps the latest toast's
        // text.
        assertEquals(screen.getString(R.string.boost_error_reboot), ShadowToast.getTextOfLatestToast());

        // A game whose downloaded apk fails its check: the file is deleted, the game is not
        // downloaded and the dialog names it.
        File source = File.createTempFile("game", ".apk");
        Game game = new Game();
        game.gid = "g1";
        game.name = "PUBG";
        game.downloadInfo = new DownloadInfo();
        game.downloadInfo.downloadUrl = source.toURI().toString();
        game.downloadInfo.apkMD5 = "00000000000000000000000000000000";
        // Kept so that the wait below can tell when a new dialog has replaced it.
        Dialog before = ShadowDialog.getLatestDialog();
        GameDownloadHelper.download(screen, 0, game, false, false, false);
        // Robolectric does not run the service that the download queued, so it is created from
        // that intent and given one start command.
        Robolectric.buildService(DownloadService.class, shadowOf(screen.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        AccountServer.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        assertTrue(message(shown()).startsWith("PUBG"));
        assertFalse(DownloadHelper.apkFile(game).exists());
        assertEquals(1, game.state);

        // A forced update whose apk failed its check cannot be dismissed; downloading again
        // replaces the update screen.
        update.forceUpdate = true;
        EventBus.getDefault().post(new AppUpgradeFailedEvent(update));
        dialog = shown();
        assertEquals(screen.getString(R.string.app_force_upgrade_failed_dialog), message(dialog));
        // The positive button finishes the screen and starts a new AppUpdateActivity in its place.
        dialog.binding.positive.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(AppUpdateActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
