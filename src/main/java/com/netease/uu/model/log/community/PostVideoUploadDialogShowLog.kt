/*
 * Builds the POST_VIDEO_UPLOAD_DIALOG_SHOW event with the same video_id, time and size fields as
 * the cancel-upload dialog event, under its own event name.
 */
package com.netease.uu.model.log.community

import util.JsonObjectFactory
import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class PostVideoUploadDialogShowLog(videoId: String, time: Long, size: Long) :
    OthersLog("POST_VIDEO_UPLOAD_DIALOG_SHOW", makeValue(videoId, time, size)) {
    companion object {
        private fun makeValue(videoId: String, time: Long, size: Long): JsonObject {
            return JsonObjectFactory.jsonObjectOf("video_id", videoId).also {
                it.addProperty("time", time)
                it.addProperty("size", size)
            }
        }
    }
}
