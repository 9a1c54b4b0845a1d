package com.netease.uu.model.error

/**
 * The error type is always PAYMENT. The platform is ANDROID unless a caller passes another.
 */
class PaymentErrorCode(
    @Platform platform: String = Platform.ANDROID,
    @PaymentCode code: String,
    title: String,
    descRes: Int,
    forceEnabled: Boolean = false,
) : ErrorCode(platform, ErrorType.PAYMENT, code, title, descRes, forceEnabled)
