/*
 * Runs the log export screen under Robolectric and reads the zip that it offers to share. The
 * app-log case writes a file under the app's files folder, taps the export row and opens the
 * shared zip to find that file's entry. The game-log case first stores a setup reply so the screen
 * knows its grant page. The first tap then leads to that page, and the test plays the folder
 * picker's result into it. The export is refused until the game's log folder exists, and goes
 * through once a file is written there. Both cases wait on the main thread through
 * SettingsServer.idleUntil, because the export finishes asynchronously.
 */
package com.netease.uu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.uu.R;
import com.netease.uu.activity.LogExportActivity;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.model.response.SetupResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.ps.framework.utils.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipFile;

import we.GsonHelper;

/**
 * The log export zips the app's log, and a game's log folder once the shared folder is
 * granted (through the grant page), and offers the zip to share through the app's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class LogExportTest {
    /**
     * The Robolectric application gives each test its own files and external files folders.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls until the screen starts an activity. The one-element array keeps the intent once it is
     * found, and the short-circuit in the lambda stops later polls from taking a second intent off
     * the queue. The intent must be a send of application/zip.
     */
    private static Intent shared(LogExportActivity screen) throws InterruptedException {
        Intent[] share = new Intent[1];
        SettingsServer.idleUntil(() -> share[0] != null || (share[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, share[0].getAction());
        assertEquals("application/zip", share[0].getType());
        return share[0];
    }

    /** FileProvider keeps the roots that it found first (another test's folders) in a static cache. */
    @Before
    public void clearFileProviderCache() throws Exception {
        // The cache is a private static map, so reflection is the only way in; clearing it before
        // each test makes FileProvider resolve its roots against this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Maps the shared content URI back to the file on disk. This assumes the zip sits in the
     * external files "export" folder under the name of the URI's last segment; the authority is
     * checked first so a foreign URI fails early.
     */
    private File zipOf(Intent share) {
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.netease.uu.provider", uri.getAuthority());
        return new File(app.getExternalFilesDir("export"), uri.getLastPathSegment());
    }

    @Test
    public void appLogIsZippedAndShared() throws Exception {
        // The file is written under files/logs, and the zip is expected to hold it under the same
        // relative path, logs/uu.log.
        File log = new File(app.getFilesDir(), "logs/uu.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "a line".getBytes());
        LogExportActivity screen = Robolectric.buildActivity(LogExportActivity.class).setup().get();
        screen.findViewById(R.id.export_uu_log).performClick();
        Intent share = shared(screen);
        try (ZipFile zip = new ZipFile(zipOf(share))) {
            assertTrue(zip.getEntry("logs/uu.log") != null);
        }
    }

    @Test
    public void gameLogNeedsTheGrantAndItsFolder() throws Exception {
        // The setup reply is read from the server's data file and given an ok status and a server
        // IP before it is parsed, so that it is a complete reply when saved through AppPrefs.
        JsonObject reply = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/setup.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        reply.addProperty("status", "ok");
        reply.addProperty("server_ip", "127.0.0.1");
        SetupResponse setup = new GsonHelper().fromJson(reply, SetupResponse.class);
        AppPrefs.saveSetupResponse(setup);
        LogExportActivity screen = Robolectric.buildActivity(LogExportActivity.class).setup().get();
        // With no folder granted yet, this tap opens the grant page instead of exporting.
        screen.findViewById(R.id.export_lolm_log).performClick();
        // Not granted yet: the grant page; the folder that it grants lets the export run.
        Intent grant = shadowOf(screen).getNextStartedActivity();
        assertEquals(setup.baikeUrls.requestExternalAndroidDirPermissionForLogExport, grant.getStringExtra("url"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, grant).setup().get();
        // This plays the folder picker returning the Android directory tree with read and write
        // grants, which the page hands on so the export can go ahead.
        page.onActivityResult(12345, Activity.RESULT_OK, new Intent().setData(Uri.parse(StorageUtils.ANDROID_DIR_TREE))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // The game's log folder is not created yet, so the export ends in a toast instead of a
        // share; the test waits for that toast.
        SettingsServer.idleUntil(() -> "文件夹不存在！".equals(ShadowToast.getTextOfLatestToast()));

        // The folder is resolved the same way as the screen's own getLolmLogDir, relative to
        // external storage, so the export finds this file on the next tap.
        File gameLog = new File(Environment.getExternalStorageDirectory(), screen.getLolmLogDir() + "/game.log");
        gameLog.getParentFile().mkdirs();
        Files.write(gameLog.toPath(), "game".getBytes());
        // The clock is moved past the screen's double-tap guard; otherwise this second tap on the
        // same row would be ignored.
        SettingsServer.nextClick();
        screen.findViewById(R.id.export_lolm_log).performClick();
        assertEquals("lolm_log.zip", shared(screen).<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getLastPathSegment());
    }
}
