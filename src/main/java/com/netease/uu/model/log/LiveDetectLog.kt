/*
 * Logs the face-detect flow as OTHERS events through Analytics: entering, success, failure and
 * manual exit.
 */
package com.netease.uu.model.log

import analytics.Analytics

fun logEnterFaceDetect() {
    Analytics.Holder.instance.log(othersLog(type = "ENTER_FACE_DETECT"))
}

fun logFaceDetectSuccess() {
    Analytics.Holder.instance.log(othersLog(type = "FACE_DETECT_SUCCESS"))
}

/**
 * Only failure carries data, the reason string.
 */
fun logFaceDetectFailure(reason: String) {
    Analytics.Holder.instance.log(othersLog(type = "FACE_DETECT_FAILURE", "reason" to reason))
}

fun logManuallyExitFaceDetect() {
    Analytics.Holder.instance.log(othersLog(type = "MANUALLY_EXIT_FACE_DETECT"))
}
