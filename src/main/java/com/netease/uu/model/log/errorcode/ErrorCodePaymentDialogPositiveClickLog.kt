/*
 * Builds the ERROR_CODE_DIALOG_POSITIVE_CLICK event from an ErrorCode.
 */
package com.netease.uu.model.log.errorcode

import com.google.gson.JsonObject
import com.netease.uu.model.error.ErrorCode
import com.netease.uu.model.log.OthersLog

class ErrorCodePaymentDialogPositiveClickLog(errorCode: ErrorCode) :
    OthersLog(
        "ERROR_CODE_DIALOG_POSITIVE_CLICK",
        JsonObject().apply {
            /**
             * Stored under "error_code", not "code" as in the display and payment events.
             */
            addProperty("error_code", errorCode.errorCode)
        }
    )
