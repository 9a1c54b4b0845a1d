/*
 * Holds the two-digit category strings that go between platform and detail in errorCode.
 */
package com.netease.uu.model.error

@Retention(AnnotationRetention.SOURCE)
annotation class ErrorType {
    companion object {
        var BOOST = "01"
        var PAYMENT = "02"
    }
}
