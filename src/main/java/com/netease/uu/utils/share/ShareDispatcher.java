/*
 * Starts ShareProActivity with the caller's two callbacks and an image source built from the
 * content's imageUrl, so every share sent here carries that image.
 */
package com.netease.uu.utils.share;

import android.app.Activity;

import com.netease.ps.share.listener.ShareCallback;
import com.netease.ps.share.model.ShareProContent;
import com.ps.share.ShareProActivity;

import si.ImageShareAction;
import ui.ShareEventCallback;

/**
 * Opens the share sheet for a content that a web page hands over; image shares send the content's
 * image (imageUrl).
 */
public class ShareDispatcher {
    /**
     * content must not be null, because its imageUrl is read before the activity starts. The last
     * argument to start is always null.
     */
    public static void share(Activity activity, ShareProContent content, ShareCallback callback, ShareEventCallback eventCallback) {
        ShareProActivity.start(activity, content, new ImageShareAction.UrlImageSource(activity, content.imageUrl),
                callback, eventCallback, null);
    }
}
