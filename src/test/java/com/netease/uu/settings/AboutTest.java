/*
 * Walks from a host activity into settings and on to the About page, building each screen from the
 * intent the previous one started. SettingsServer answers the version check that StartupChecker
 * runs first, and the test waits for its stored result so the badge in settings and the version
 * row reflect it. On the About page it clicks each row and checks the activity, clipboard text or
 * toast that follows, counts the clickable spans in the agreement text, and taps the icon five
 * times to reach LogExportActivity.
 */
package com.netease.uu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.uu.R;
import com.netease.uu.activity.AboutUsActivity;
import com.netease.uu.activity.LogExportActivity;
import com.netease.uu.activity.SettingActivity;
import com.netease.uu.activity.VersionUpdateActivity;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.StartupChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * About, from the settings' row: the version with the update badge that the start's check
 * left, the update offer, the contact rows, the agreement links; the icon leads to the log export.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void versionUpdateContactRowsAgreementAndLogExport() throws Exception {
        SettingsServer.start();
        // The check must finish before settings is built, because the badge is asserted right
        // after setup.
        StartupChecker.check();
        SettingsServer.idleUntil(() -> AppPrefs.getCheckVersionResult() != null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records the intent on the host; the next line builds SettingActivity from it.
        SettingActivity.start(host, "tab_me");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.about_us_badge).getVisibility());
        settings.findViewById(R.id.about_us).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        TextView version = about.findViewById(R.id.version2);
        assertEquals("V1.0", version.getText().toString());
        // Index 0 is the drawable at the start of the version text, which must be present.
        assertNotNull(version.getCompoundDrawables()[0]);
        about.findViewById(R.id.version_container).performClick();
        assertEquals(VersionUpdateActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        about.findViewById(R.id.wechat_container).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // The wechat row copies the id to the clipboard and shows the wechat_id_copied toast.
        assertEquals("example_wechat_id", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(about.getString(R.string.wechat_id_copied), ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.weibo_container).performClick();
        // The weibo row starts an activity for a URI with the sinaweibo scheme.
        assertEquals("sinaweibo", shadowOf(about).getNextStartedActivity().getData().getScheme());

        CharSequence agreement = ((TextView) about.findViewById(R.id.agreement)).getText();
        // The agreement text must carry exactly two clickable links.
        assertEquals(2, ((Spanned) agreement).getSpans(0, agreement.length(), ClickableSpan.class).length);

        View icon = about.findViewById(R.id.uu_icon);
        // The next started activity is the first started after the weibo intent was taken, so none
        // of the taps may start anything other than LogExportActivity.
        for (int tap = 0; tap < 5; tap++) {
            icon.performClick();
        }
        assertEquals(LogExportActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
