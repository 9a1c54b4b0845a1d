/*
 * Integer codes for MultiMediaInfo.type, kept only in source; local kinds are negative, network
 * kinds zero or positive.
 */
package com.netease.uu.model.media

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class Type {
    companion object {
        const val LOCAL_VIDEO = -3
        const val LOCAL_COMPRESS_VIDEO = -2
        const val LOCAL_IMAGE = -1
        const val NET_IMAGE = 0
        const val NET_VIDEO = 1
    }
}
