/*
 * An OthersLog event named DUAL_CHANNEL_ENABLE_WITH_CELLULAR_AUTH_ALERT_DISPLAY that carries no
 * payload and takes no arguments.
 */
package com.netease.uu.model.log.doubleAssurance;

import com.netease.uu.model.log.OthersLog;

/**
 * The dialog asking to let double assurance use mobile data was shown.
 */
public class DoubleAssuranceCellularDataAuthDialogDisplayLog extends OthersLog {

    public DoubleAssuranceCellularDataAuthDialogDisplayLog() {
        super("DUAL_CHANNEL_ENABLE_WITH_CELLULAR_AUTH_ALERT_DISPLAY");
    }
}
