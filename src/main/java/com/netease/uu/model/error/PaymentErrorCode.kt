/*
 * Builds a payment-typed ErrorCode, defaulting the platform to Android and forceEnabled to false.
 */
package com.netease.uu.model.error

class PaymentErrorCode(
    @Platform platform: String = Platform.ANDROID,
    @PaymentCode errorCode: String,
    title: String,
    messageRes: Int,
    forceEnabled: Boolean = false,
) : ErrorCode(platform, ErrorType.PAYMENT, errorCode, title, messageRes, forceEnabled)
