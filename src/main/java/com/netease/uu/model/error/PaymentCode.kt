/*
 * Gathers the payment error codes accepted as the errorCode of a PaymentErrorCode, each a
 * companion property bound to one Code entry. Source-only retention means the annotation marks
 * parameters for source-level checks and leaves nothing in the compiled class.
 */
package com.netease.uu.model.error

@Retention(AnnotationRetention.SOURCE)
annotation class PaymentCode {
    companion object {
        /**
         * Entries follow Code order from CODE_001 upward with no gaps: WeChat holds 005 to 012,
         * Ali 013 to 018 and Google 019 to 032.
         */
        var WEB_RECEIVED_ERROR = Code.CODE_001
        var GMS_NOT_SUPPORTED = Code.CODE_002
        var CREATE_ORDER_FAILED = Code.CODE_003
        var UNKNOWN_PAYMENT = Code.CODE_004
        var WECHAT_PAY_EXCEPTION = Code.CODE_005
        var WECHAT_NO_OR_LOW_VER = Code.CODE_006
        var WECHAT_ERROR_PAY_PARAM = Code.CODE_007
        var WECHAT_ERROR_PAY = Code.CODE_008
        var WECHAT_UNKNOWN_ERROR = Code.CODE_009
        var WECHAT_PAY_CANCEL_EXCEPTION = Code.CODE_010
        var WECHAT_PAY_CANCEL_FAILED = Code.CODE_011
        var WECHAT_PAY_VERIFY_FAILED = Code.CODE_012
        var ALI_ERROR_PAY_PARAM = Code.CODE_013
        var ALI_PAY_FAILED = Code.CODE_014
        var ALI_ERROR_NETWORK = Code.CODE_015
        var ALI_PAY_CANCEL_FAILED = Code.CODE_016
        var ALI_UNKNOWN_ERROR = Code.CODE_017
        var ALI_PAY_VERIFY_FAILED = Code.CODE_018
        var GOOGLE_SERVICE_TIMEOUT = Code.CODE_019
        var GOOGLE_FEATURE_NOT_SUPPORTED = Code.CODE_020
        var GOOGLE_SERVICE_DISCONNECTED = Code.CODE_021
        var GOOGLE_USER_CANCEL_FAILED = Code.CODE_022
        var GOOGLE_SERVICE_UNAVAILABLE = Code.CODE_023
        var GOOGLE_BILLING_UNAVAILABLE = Code.CODE_024
        var GOOGLE_ITEM_UNAVAILABLE = Code.CODE_025
        var GOOGLE_DEVELOPER_ERROR = Code.CODE_026
        var GOOGLE_ITEM_NOT_OWNED = Code.CODE_027
        var GOOGLE_PAY_ERROR = Code.CODE_028
        var GOOGLE_PAY_VERIFY_FAILED = Code.CODE_029
        var GOOGLE_PAY_CONSUME_FAILED = Code.CODE_030
        var GOOGLE_RESUME_ORDER_NOT_FOUND = Code.CODE_031
        var GOOGLE_RESUME_ORDER_FAILED = Code.CODE_032
        /**
         * The final two codes bear no provider prefix, so any payment channel may report them.
         */
        var PAY_UNFINISHED = Code.CODE_033
        var PAY_TOO_FREQUENT = Code.CODE_034
    }
}
