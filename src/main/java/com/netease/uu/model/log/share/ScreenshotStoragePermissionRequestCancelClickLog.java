package com.netease.uu.model.log.share;

import com.netease.uu.model.log.OthersLog;

/**
 * Carries only its event type; no payload object is passed up.
 */
public class ScreenshotStoragePermissionRequestCancelClickLog extends OthersLog {

    public ScreenshotStoragePermissionRequestCancelClickLog() {
        super("SCREENSHOT_STORAGE_PERMISSION_REQUEST_CANCEL_CLICK");
    }
}
