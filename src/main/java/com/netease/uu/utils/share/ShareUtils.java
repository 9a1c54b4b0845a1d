/*
 * Both shares queue a ShareDisplayRequest on RequestManager and let a ShareListener open the sheet
 * with the server's settings. They differ in the id and type they send, and in whether a local
 * screenshot file is attached.
 */
package com.netease.uu.utils.share;

import android.app.Activity;
import android.net.Uri;

import com.netease.ps.framework.network.RequestManager;
import com.netease.ps.share.listener.ShareCallback;
import com.netease.ps.share.listener.ShareListener;
import com.netease.uu.model.response.ShareImageResponse;

import java.io.File;

import api.ShareDisplayRequest;

/**
 * The app's shares that take their settings from the server: a screenshot (the home screen's
 * screenshot share) and a game's boost page.
 */
public class ShareUtils {
    /**
     * Sent in place of a gid for screenshot shares.
     */
    public static final String SCREENSHOT_ID = "screenshot";

    public static void shareScreenshot(Activity activity, String path, ShareCallback callback) {
        ShareListener listener = new ShareListener(activity, callback);
        // Set before the request is queued, so the listener already holds the Uri when the
        // settings arrive. The path becomes a file Uri without any check that the file exists.
        listener.screenshotUri = Uri.fromFile(new File(path));
        RequestManager.getInstance(activity).add(new ShareDisplayRequest(SCREENSHOT_ID, ShareImageResponse.Type.screenshots, listener));
    }

    public static void share(Activity activity, String gid, ShareCallback callback) {
        RequestManager.getInstance(activity).add(new ShareDisplayRequest(gid, ShareImageResponse.Type.boost_detail,
                new ShareListener(activity, callback)));
    }
}
