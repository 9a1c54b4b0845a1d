/*
 * Runs the settings screen under Robolectric, opened the way the Me tab opens it. Most cases start
 * the SettingsServer so that logout and the user's session reach a server. The clear-cache case
 * seeds files and waits for the asynchronously computed size. Dialog steps go through
 * ShadowDialog.getLatestDialog, so each confirmation must be tapped before the next one appears.
 * The double assurance case switches the write-settings app op between refused and allowed to
 * steer the permission path. The video case opens the options screen on a mobile connection to
 * check which choice allows auto play there.
 */
package com.netease.uu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.netease.uu.R;
import com.netease.uu.activity.SettingActivity;
import com.netease.uu.activity.VideoPlayOptionsActivity;
import com.netease.uu.dialog.TopImageDialog;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.model.response.ConfigResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.PackageSettings;
import com.netease.uu.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

import we.GsonHelper;

/**
 * The settings screen as the Me tab opens it: its switches keep the settings, clear cache
 * empties the app's files but its logs; log out
 * signs the user out on the server and closes the screen. The video option decides when
 * videos start by themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Calls SettingActivity.start from a plain host with the "tab_me" source, then builds the
     * screen from the intent that start produced, so its extras match real navigation.
     */
    private SettingActivity open() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SettingActivity.start(host, "tab_me");
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Sets the write-settings app op for this app's uid and package, which is what the double
     * assurance flow consults when it checks whether it may change system settings.
     */
    private void writeSettings(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), mode);
    }

    private static TextView text(android.app.Activity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void switchesRowsClearCacheAndLogOut() throws Exception {
        SettingsServer.start();
        // Cache clearing and logout need a signed-in user whose session the server knows.
        SettingsServer.signIn("13800000011");
        ConfigResponse config = new GsonHelper().fromJson(SettingsServer.server.data("config"), ConfigResponse.class);
        // enablePush is forced on in the stored config so the push row is shown; the visibility
        // assert below depends on it.
        config.enablePush = true;
        AppPrefs.setConfig(config);
        // The 2048-byte file under apk is cache that should go, and the 100-byte file under logs
        // must survive, which splits the app's files into the two kinds the screen treats
        // differently.
        File game = new File(app.getFilesDir(), "apk/game.apk");
        game.getParentFile().mkdirs();
        Files.write(game.toPath(), new byte[2048]);
        File log = new File(app.getFilesDir(), "logs/uu.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), new byte[100]);

        SettingActivity screen = open();
        // Auto launch starts enabled, so one tap must turn both the setting and the checkable row
        // off.
        assertTrue(PackageSettings.isAutoLaunchEnabled());
        screen.findViewById(R.id.auto_launch).performClick();
        assertFalse(PackageSettings.isAutoLaunchEnabled());
        assertFalse(((android.widget.Checkable) screen.findViewById(R.id.auto_launch)).isChecked());
        screen.findViewById(R.id.personalized_recommend).performClick();
        assertFalse(PackageSettings.isPersonalizedRecommendEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.push).getVisibility());
        screen.findViewById(R.id.push).performClick();
        assertFalse(AppPrefs.isPushEnabled());

        // Clear cache: the size, then everything but the logs goes.
        SettingsServer.idleUntil(() -> text(screen, R.id.cache_size).getText().length() > 0);
        assertTrue(text(screen, R.id.cache_size).getText().toString().endsWith("KB"));
        screen.findViewById(R.id.clear_cache).performClick();
        ((UUAlertDialog) ShadowDialog.getLatestDialog()).binding.positive.performClick();
        // When the clear finishes, the size text is replaced with the no-need-to-clear string,
        // which marks the end of the work.
        SettingsServer.idleUntil(() -> screen.getString(R.string.no_need_to_clear_cache)
                .contentEquals(text(screen, R.id.cache_size).getText()));
        assertFalse(game.exists());
        assertTrue(log.exists());


        // Log out: asked, then signed out on the server, and the screen closes.
        screen.findViewById(R.id.logout).performClick();
        ((UUAlertDialog) ShadowDialog.getLatestDialog()).binding.positive.performClick();
        // Logout is asynchronous, so the test waits until the screen finishes and then checks that
        // both the local login and the server's device user are gone.
        SettingsServer.idleUntil(screen::isFinishing);
        assertNull(UserManager.getInstance().getLoginUser());
        assertNull(SettingsServer.device().user);
    }

    @Test
    public void logoutWhoseLoginLapsedOnTheServerStillSignsOut() throws Exception {
        SettingsServer.start();
        SettingsServer.signIn("13800000012");
        // The server forgets the user before logout, so the logout request meets an ended login,
        // and the local sign-out must still happen.
        SettingsServer.device().user = null;
        SettingActivity screen = open();
        screen.findViewById(R.id.logout).performClick();
        ((UUAlertDialog) ShadowDialog.getLatestDialog()).binding.positive.performClick();
        SettingsServer.idleUntil(screen::isFinishing);
        assertNull(UserManager.getInstance().getLoginUser());
    }

    @Test
    public void doubleAssuranceAsksForMobileDataAndTheSettingsPermission() throws Exception {
        SettingActivity screen = open();
        View doubleAssurance = screen.findViewById(R.id.double_assurance);
        // With the op refused, the flow has to ask for the permission after its two dialogs
        // instead of turning the feature on.
        writeSettings(AppOpsManager.MODE_ERRORED);

        // The first dialog asks for consent to use mobile data, and its positive button opens a
        // second dialog that must also be confirmed.
        doubleAssurance.performClick();
        TopImageDialog consent = (TopImageDialog) ShadowDialog.getLatestDialog();
        consent.binding.positive.performClick();
        TopImageDialog enabled = (TopImageDialog) ShadowDialog.getLatestDialog();
        enabled.binding.positive.performClick();
        // It needs the permission to change system settings: asked for on the system's page.
        UUAlertDialog ask = (UUAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.request_write_setting_permission_in_setting),
                ((TextView) ask.binding.message).getText().toString());
        // The feature stays off while the permission is missing.
        assertFalse(PackageSettings.isDoubleAssuranceEnabled());
        ask.binding.positive.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, page.getAction());
        // The op is allowed before the result is delivered, because the screen re-checks the
        // permission when the settings page returns.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        shadowOf(screen).receiveResult(page, Activity.RESULT_OK, null);
        assertTrue(PackageSettings.isDoubleAssuranceEnabled());
        assertFalse(PackageSettings.needMobileDataAuth());

        // Each further tap on the same row needs the clock moved past the double-tap guard.
        SettingsServer.nextClick();
        doubleAssurance.performClick();
        assertFalse(PackageSettings.isDoubleAssuranceEnabled());
        // Turning the feature off by hand is recorded in a separate preference, apart from the
        // enabled flag.
        assertTrue(AppPrefs.getPreferences().getBoolean("double_assurance_disabled_by_user", false));

        // Asked once: turning it on again only confirms.
        SettingsServer.nextClick();
        // Once consent has been given, turning it back on shows a single confirming dialog, so one
        // positive tap is enough.
        doubleAssurance.performClick();
        ((TopImageDialog) ShadowDialog.getLatestDialog()).binding.positive.performClick();
        assertTrue(PackageSettings.isDoubleAssuranceEnabled());
    }
    @Test
    public void videoOptionDecidesAutoPlay() {
        SettingActivity screen = open();
        screen.findViewById(R.id.video_play_options).performClick();
        VideoPlayOptionsActivity options = Robolectric.buildActivity(VideoPlayOptionsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // A connected mobile network is made active so that the Wi-Fi-only default must refuse
        // auto play.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi only by default: not on mobile data.
        assertEquals(R.id.option_wifi_only, ((RadioGroup) options.findViewById(R.id.options_group)).getCheckedRadioButtonId());
        assertFalse(VideoPlayOptionsActivity.isAutoPlayEnabled());
        ((RadioGroup) options.findViewById(R.id.options_group)).check(R.id.option_always);
        assertTrue(VideoPlayOptionsActivity.isAutoPlayEnabled());
        ((RadioGroup) options.findViewById(R.id.options_group)).check(R.id.option_never);
        assertFalse(VideoPlayOptionsActivity.isAutoPlayEnabled());
    }
}
