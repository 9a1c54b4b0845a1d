package com.netease.uu.model.log.share;

import com.netease.uu.model.log.OthersLog;

/**
 * Event type only; no payload reaches the superclass constructor.
 */
public class ScreenshotStoragePermissionRequestContinueClickLog extends OthersLog {

    public ScreenshotStoragePermissionRequestContinueClickLog() {
        super("SCREENSHOT_STORAGE_PERMISSION_REQUEST_CONTINUE_CLICK");
    }
}
