/*
 * An OthersLog event named DUAL_CHANNEL_ENABLED_ALERT_DISPLAY that carries no payload and takes no
 * arguments.
 */
package com.netease.uu.model.log.doubleAssurance;

import com.netease.uu.model.log.OthersLog;

/**
 * The dialog that double assurance is on was shown (boost list).
 */
public class DoubleAssuranceEnabledDialogDisplayLog extends OthersLog {

    public DoubleAssuranceEnabledDialogDisplayLog() {
        super("DUAL_CHANNEL_ENABLED_ALERT_DISPLAY");
    }
}
