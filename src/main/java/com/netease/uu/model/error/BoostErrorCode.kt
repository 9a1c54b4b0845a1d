/*
 * Builds an ErrorCode whose type is always the boost category, with the platform defaulting to
 * Android.
 */
package com.netease.uu.model.error

class BoostErrorCode(
        platform: String = Platform.ANDROID,
        errorCode: String ,
        title: String,
        messageRes: Int,
        forceEnabled: Boolean = false
) : ErrorCode(platform, ErrorType.BOOST, errorCode, title, messageRes, forceEnabled) {
}
