/*
 * Builds the ERROR_CODE_PAYMENT event, with the error code as its only field.
 */
package com.netease.uu.model.log.errorcode

import com.google.gson.JsonObject
import com.netease.uu.model.error.ErrorCode
import com.netease.uu.model.log.OthersLog

class ErrorCodePaymentLog(errorCode: ErrorCode) :
    OthersLog(
        "ERROR_CODE_PAYMENT",
        JsonObject().apply {
            /**
             * Uses the key "code", like the dialog display event.
             */
            addProperty("code", errorCode.errorCode)
        }
    )
