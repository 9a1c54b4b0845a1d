/*
 * Builds the POST_VIDEO_CANCEL_UPLOAD_CONFIRM event with a video's id, time and size, plus whether
 * the positive button of the cancel-upload dialog was chosen.
 */
package com.netease.uu.model.log.community

import util.JsonObjectFactory
import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

class PostVideoCancelUploadConfirmLog(
    videoId: String,
    time: Long,
    size: Long,
    positiveBtn: Boolean
) :
    OthersLog("POST_VIDEO_CANCEL_UPLOAD_CONFIRM", makeValue(videoId, time, size, positiveBtn)) {
    companion object {
        private fun makeValue(
            videoId: String,
            time: Long,
            size: Long,
            positiveBtn: Boolean
        ): JsonObject {
            return JsonObjectFactory.jsonObjectOf("video_id", videoId).also {
                it.addProperty("time", time)
                it.addProperty("size", size)
                // btn is true for the positive button and false otherwise, stored as a JSON
                // boolean.
                it.addProperty("btn", positiveBtn)
            }
        }
    }
}
