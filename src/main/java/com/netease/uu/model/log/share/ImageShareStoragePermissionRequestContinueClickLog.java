/*
 * Records an IMAGE_SHARE_STORAGE_PERMISSION_REQUEST_CONTINUE_CLICK event through the type-only
 * base constructor, passing no payload.
 */
package com.netease.uu.model.log.share;

import com.netease.uu.model.log.OthersLog;

public class ImageShareStoragePermissionRequestContinueClickLog extends OthersLog {

    public ImageShareStoragePermissionRequestContinueClickLog() {
        super("IMAGE_SHARE_STORAGE_PERMISSION_REQUEST_CONTINUE_CLICK");
    }
}
