/*
 * Builds the ERROR_CODE_PAYMENT_DIALOG_DISPLAY event from an ErrorCode.
 */
package com.netease.uu.model.log.errorcode

import com.google.gson.JsonObject
import com.netease.uu.model.error.ErrorCode
import com.netease.uu.model.log.OthersLog

class ErrorCodePaymentDialogDisplayLog(errorCode: ErrorCode) :
    OthersLog(
        "ERROR_CODE_PAYMENT_DIALOG_DISPLAY",
        JsonObject().apply {
            /**
             * The key is "code", while the positive-click event stores the same value under
             * "error_code".
             */
            addProperty("code", errorCode.errorCode)
        }
    )
