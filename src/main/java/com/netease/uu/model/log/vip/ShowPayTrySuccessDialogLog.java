/*
 * An OthersLog event named SHOW_PAY_TRY_SUCCESS_DIALOG that carries no payload and takes no
 * arguments.
 */
package com.netease.uu.model.log.vip;

import com.netease.uu.model.log.OthersLog;

/**
 * The trial-started dialog shows.
 */
public class ShowPayTrySuccessDialogLog extends OthersLog {
    public ShowPayTrySuccessDialogLog() {
        super("SHOW_PAY_TRY_SUCCESS_DIALOG");
    }
}
