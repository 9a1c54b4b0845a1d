/*
 * Follows an app update from the start-up version check to the installer. checkedRelease starts
 * the server, runs StartupChecker and waits until a CheckVersionResult is stored. download then
 * shows the prompt from a home activity, taps update now, builds the update screen from the
 * started intent and runs DownloadService itself, so the download really happens under
 * Robolectric. The outcome is read from the screen once it shows the install button or a dialog.
 * The prompt case builds its own CheckVersionResult instead, to cover a forced release and how
 * often prompts are counted.
 */
package com.netease.uu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.ps.downloadmanager.DownloadService;
import com.netease.uu.R;
import com.netease.uu.activity.AppUpdateActivity;
import com.netease.uu.activity.LaunchActivity;
import com.netease.uu.activity.VersionUpdateActivity;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.event.CheckVersionResult;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.StartupChecker;
import com.netease.uu.utils.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import utils.UpdateDialogs;

/**
 * The release that the start's version check found is offered (an optional one with
 * "later", a forced one without), downloaded from the server with its progress, checked against
 * its MD5 and handed to the installer; a package that fails the check is deleted and the user is
 * told.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stores the agreement flag so that LaunchActivity goes straight on, then removes its started
     * intent from the queue so later reads on the launch activity start from empty.
     */
    private Activity home() {
        AppPrefs.getPreferences().edit().putBoolean("have_displayed_agreement_when_launch_0", true).commit();
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(launch).getNextStartedActivity();
        return launch;
    }

    private CheckVersionResult checkedRelease() throws Exception {
        SettingsServer.start();
        // StartupChecker.check runs the version request; the result arrives asynchronously and is
        // stored in AppPrefs, which is what the test waits on.
        StartupChecker.check();
        SettingsServer.idleUntil(() -> AppPrefs.getCheckVersionResult() != null);
        return AppPrefs.getCheckVersionResult();
    }

    /** The update screen that the prompt's "update now" opens, with its download run. */
    private AppUpdateActivity download(Activity from, CheckVersionResult release) throws Exception {
        UpdateDialogs.show(from, release, true, false);
        // The prompt is built from the intent that UpdateDialogs.show started on the home
        // activity.
        VersionUpdateActivity prompt = Robolectric.buildActivity(VersionUpdateActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The stand-in's release is newer, not required: "later" is offered.
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.negative_title).getVisibility());
        prompt.findViewById(R.id.positive_title).performClick();
        AppUpdateActivity screen = Robolectric.buildActivity(AppUpdateActivity.class,
                shadowOf(prompt).getNextStartedActivity()).setup().get();
        // The update screen only asks for the service to start; building it with create and
        // startCommand from the recorded service intent runs the download.
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return screen;
    }

    @Test
    public void releaseIsOfferedDownloadedCheckedAndInstalled() throws Exception {
        CheckVersionResult release = checkedRelease();
        assertTrue(release.needUpdate);
        assertFalse(release.forceUpdate);
        AppUpdateActivity screen = download(home(), release);
        View install = screen.findViewById(R.id.install);
        // The install button appears only after the download and its check succeed.
        SettingsServer.idleUntil(() -> install.getVisibility() == View.VISIBLE);

        File apk = new File(AppUpdateActivity.getApkPath(release.downloadUrl));
        String size = ((TextView) screen.findViewById(R.id.percent)).getText().toString();
        // The progress text must read "done / total" with both sides equal, as in "2.0MB / 2.0MB":
        // the part before " /" is "2.0MB", and the text must end with " / 2.0MB".
        assertTrue(size, size.endsWith(" / " + size.substring(0, size.indexOf(" /"))));
        // The update screen starts the installer on its own once the package has passed its check,
        // so no tap on install is needed.
        Intent installer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(apk.isFile());
    }

    @Test
    public void forcedUpdateHasNoLaterAndOptionalOneCountsItsPrompts() throws Exception {
        Activity home = home();
        CheckVersionResult release = new CheckVersionResult();
        release.needUpdate = true;
        release.forceUpdate = true;
        release.currentVersion = 5;
        VersionUpdateActivity.start(home, release);
        VersionUpdateActivity forced = Robolectric.buildActivity(VersionUpdateActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, forced.findViewById(R.id.negative_title).getVisibility());
        // Forced prompts are not counted.
        assertEquals(0, UserSettings.getPromptCount(release));
        // Back leaves the app (the home screen is told to close), not to the app without the update.
        forced.onBackPressed();
        Intent back = shadowOf(forced).getNextStartedActivity();
        // The terminate extra is what tells the home screen to close.
        assertTrue(back.getBooleanExtra("terminate", false));
        assertTrue(forced.isFinishing());

        release.forceUpdate = false;
        VersionUpdateActivity.start(home, release);
        VersionUpdateActivity optional = Robolectric.buildActivity(VersionUpdateActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, optional.findViewById(R.id.negative_title).getVisibility());
        // The optional prompt is counted once, after the forced one left the count at 0.
        assertEquals(1, UserSettings.getPromptCount(release));
        // Back closes only the prompt: the home screen is not told to close.
        optional.onBackPressed();
        // Back on an optional prompt starts no activity and only closes the prompt.
        assertEquals(null, shadowOf(optional).getNextStartedActivity());
        assertTrue(optional.isFinishing());
    }

    @Test
    public void packageThatFailsItsCheckIsDeletedAndReported() throws Exception {
        CheckVersionResult release = checkedRelease();
        // The expected MD5 is overridden so the downloaded package does not match it, which forces
        // the failure path.
        release.apkMd5 = "00000000000000000000000000000000";
        AppUpdateActivity screen = download(home(), release);
        File apk = new File(AppUpdateActivity.getApkPath(release.downloadUrl));
        // Failure is reported with a dialog, so its appearance marks the end of the download and
        // the check.
        SettingsServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        UUAlertDialog alert = (UUAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.app_normal_upgrade_failed_dialog),
                ((TextView) alert.binding.message).getText().toString());
        assertFalse(apk.exists());
        // The install button stays hidden when the check fails, and the package has been deleted.
        assertEquals(View.GONE, screen.findViewById(R.id.install).getVisibility());
    }
}
