/*
 * Builds the POST_VIDEO_CANCEL_UPLOAD_DIALOG_SHOW event, which carries video_id, time and size in
 * a JSON object that JsonObjectFactory seeds with the video id.
 */
package com.netease.uu.model.log.community

import util.JsonObjectFactory
import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class PostVideoCancelUploadDialogShowLog(videoId: String, time: Long, size: Long) :
    OthersLog("POST_VIDEO_CANCEL_UPLOAD_DIALOG_SHOW", makeValue(videoId, time, size)) {
    companion object {
        private fun makeValue(videoId: String, time: Long, size: Long): JsonObject {
            return JsonObjectFactory.jsonObjectOf("video_id", videoId).also {
                it.addProperty("time", time)
                it.addProperty("size", size)
            }
        }
    }
}
