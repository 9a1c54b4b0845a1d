/*
 * Builds the POST_VIDEO_UPLOAD_RESULT event for how a video upload ended. makeValue starts from
 * the video id and adds time, size, result, stage, message and upload_time, each passed through
 * unchanged.
 */
package com.netease.uu.model.log.community

import util.JsonObjectFactory
import com.google.gson.JsonObject
import com.netease.uu.model.log.OthersLog

/**
 * The argument order differs from the key order: uploadTime is the fifth argument but is written
 * last, as upload_time. Match by name, not position, when adding fields.
 */
class PostVideoUploadResultLog(
    videoId: String,
    time: Long,
    size: Long,
    result: Boolean,
    uploadTime: Long,
    stage: Int,
    message: String,
) :
    OthersLog(
        "POST_VIDEO_UPLOAD_RESULT",
        makeValue(videoId, time, size, result, uploadTime, stage, message)
    ) {
    companion object {
        private fun makeValue(
            videoId: String,
            time: Long,
            size: Long,
            result: Boolean,
            uploadTime: Long,
            stage: Int,
            message: String
        ): JsonObject {
            return JsonObjectFactory.jsonObjectOf("video_id", videoId).also {
                it.addProperty("time", time)
                it.addProperty("size", size)
                it.addProperty("result", result)
                it.addProperty("stage", stage)
                it.addProperty("message", message)
                it.addProperty("upload_time", uploadTime)
            }
        }
    }
}
