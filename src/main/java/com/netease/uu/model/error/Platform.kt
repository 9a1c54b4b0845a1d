/*
 * Tags platform code strings, "01" meaning Android and "03" server.
 */
package com.netease.uu.model.error

@Retention(AnnotationRetention.SOURCE)
annotation class Platform {
    companion object {
        var ANDROID = "01"
        var SERVER = "03"
    }
}
