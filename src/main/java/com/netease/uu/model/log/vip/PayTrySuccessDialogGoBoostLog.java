/*
 * An OthersLog event named PAY_TRY_SUCCESS_DIALOG_GO_BOOST that carries no payload and takes no
 * arguments.
 */
package com.netease.uu.model.log.vip;

import com.netease.uu.model.log.OthersLog;

/**
 * The trial-started dialog's Go button is tapped.
 */
public class PayTrySuccessDialogGoBoostLog extends OthersLog {
    public PayTrySuccessDialogGoBoostLog() {
        super("PAY_TRY_SUCCESS_DIALOG_GO_BOOST");
    }
}
