/*
 * Follows the log-export folder grant through WebViewActivity. startWithAction opens the grant
 * page with the export URL from the saved setup. An alert message with method
 * request_external_android_dir_permission then makes the page start the document-tree picker, and
 * the picker's result is fed back with receiveResult. The completion callback is recorded in a
 * list, so the test can check that it runs exactly once and only for the accepted folder.
 */
package com.netease.uu.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;


import com.netease.uu.R;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.model.response.SetupResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ei.ExternalDirUtils;

/**
 * The shared Android folder grant, as the log export starts it (WebViewActivity
 * .startWithAction): the grant page asks for the folder picker; a wrong folder gets the retry
 * dialog, the right one the grant.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidDataGrantTest {

    @Test
    public void wrongFolderOffersRetryAndTheRightOneGrants() throws Exception {
        // saveSetup stores a setup response whose baikeUrls supply the page URL checked below.
        SetupResponse setup = WebPageTest.saveSetup();
        Activity exporter = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> granted = new ArrayList<>();
        WebViewActivity.startWithAction(exporter, "export_log", () -> granted.add("granted"));

        Intent started = shadowOf(exporter).getNextStartedActivity();
        assertEquals(setup.baikeUrls.requestExternalAndroidDirPermissionForLogExport, started.getStringExtra("url"));
        WebViewActivity page = WebPageTest.open(started);
        // The page's bridge is driven by an alert that carries the JSON call.
        WebPageTest.alert(page.webViewFragment, "{\"method\":\"request_external_android_dir_permission\",\"data\":{}}");
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());

        // The uri from ExternalDirUtils.getPathUri(1) is rejected: the page stays open, shows a
        // retry dialog and does not run the callback.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(ExternalDirUtils.getPathUri(1)));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertFalse(page.isFinishing());
        assertTrue(granted.isEmpty());

        Uri data = ExternalDirUtils.getPathUri(0);
        // The uri from getPathUri(0), sent with read and write grant flags, is the result the page
        // accepts.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(data)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // The callback runs once, then the page shows the success toast and finishes.
        assertEquals(List.of("granted"), granted);
        assertEquals(page.getString(R.string.grant_success), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
