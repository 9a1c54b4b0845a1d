/*
 * An OthersLog event named PAY_TRY_SUCCESS_DIALOG_CANCEL that carries no payload and takes no
 * arguments.
 */
package com.netease.uu.model.log.vip;

import com.netease.uu.model.log.OthersLog;

/**
 * The trial-started dialog is closed with Cancel.
 */
public class PayTrySuccessDialogCancelLog extends OthersLog {
    public PayTrySuccessDialogCancelLog() {
        super("PAY_TRY_SUCCESS_DIALOG_CANCEL");
    }
}
