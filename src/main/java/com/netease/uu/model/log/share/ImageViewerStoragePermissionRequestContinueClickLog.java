package com.netease.uu.model.log.share;

import com.netease.uu.model.log.OthersLog;

/**
 * Event type only; the superclass constructor receives no payload.
 */
public class ImageViewerStoragePermissionRequestContinueClickLog extends OthersLog {

    public ImageViewerStoragePermissionRequestContinueClickLog() {
        super("IMAGE_VIEWER_STORAGE_PERMISSION_REQUEST_CONTINUE_CLICK");
    }
}
