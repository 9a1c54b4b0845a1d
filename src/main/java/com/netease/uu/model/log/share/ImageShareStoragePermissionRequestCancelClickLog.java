/*
 * Records an IMAGE_SHARE_STORAGE_PERMISSION_REQUEST_CANCEL_CLICK event through the type-only base
 * constructor, passing no payload.
 */
package com.netease.uu.model.log.share;

import com.netease.uu.model.log.OthersLog;

public class ImageShareStoragePermissionRequestCancelClickLog extends OthersLog {

    public ImageShareStoragePermissionRequestCancelClickLog() {
        super("IMAGE_SHARE_STORAGE_PERMISSION_REQUEST_CANCEL_CLICK");
    }
}
