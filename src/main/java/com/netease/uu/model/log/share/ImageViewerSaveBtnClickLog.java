/*
 * Records an IMAGE_VIEWER_SAVE_BTN_CLICK event tagged with the viewer the save came from. The
 * private constructor is reached only through two factories. gameImgViewerLog sets source to
 * image_viewer, and postImgViewerLog sets post_image_viewer and passes a post id.
 */
package com.netease.uu.model.log.share;

import util.HashUtils;

import com.google.gson.JsonObject;
import com.netease.uu.model.log.OthersLog;

public class ImageViewerSaveBtnClickLog extends OthersLog {

    private ImageViewerSaveBtnClickLog(String source, String gid, String postId) {
        super("IMAGE_VIEWER_SAVE_BTN_CLICK", makeValue(source, gid, postId));
    }

    public static ImageViewerSaveBtnClickLog gameImgViewerLog(String gid) {
        // An empty postId is still written, so the post_id key appears in every payload.
        return new ImageViewerSaveBtnClickLog("image_viewer", gid, "");
    }

    private static JsonObject makeValue(String source, String gid, String postId) {
        JsonObject value = HashUtils.jsonOf("source", source, "gid", gid);
        value.addProperty("post_id", postId);
        return value;
    }

    public static ImageViewerSaveBtnClickLog postImgViewerLog(String gid, String postId) {
        return new ImageViewerSaveBtnClickLog("post_image_viewer", gid, postId);
    }

}
