/*
 * Holds lowercase string tags, one for each permission-related feature such as VPN, camera,
 * notification or image picking.
 */
package com.netease.uu.model.log.permission;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation after compilation, so it is only a compile-time marker,
 * while the constants themselves stay ordinary strings.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AuthorityTag {
    String VPN = "vpn";
    String GP_BG_BOOST = "gp_bg_boost";
    String SCREEN_CAPTURE = "screen_capture";
    String CAMERA = "camera";
    String DOWNLOAD = "download";
    String SHARE_IMAGE_SAVE = "share_image_save";
    String NOTIFICATION = "notification";
    String U_ZONE_INSTALL = "u_zone_install";
    String VPN_RETRY = "vpn_retry";
    String IMAGE_SAVE = "image_save";
    String IMAGE_PICK = "image_pick";
    String XAPK_WRITE_EXTERNAL = "xapk_write_external";
}
