package com.netease.uu.model.log.share;

import com.netease.uu.model.log.OthersLog;

/**
 * Carries only its event type; the superclass gets no payload object.
 */
public class ImageViewerStoragePermissionRequestCancelClickLog extends OthersLog {

    public ImageViewerStoragePermissionRequestCancelClickLog() {
        super("IMAGE_VIEWER_STORAGE_PERMISSION_REQUEST_CANCEL_CLICK");
    }
}
