/*
 * An OthersLog event, named DUAL_CHANNEL_ENABLE_TIPS_DISPLAY rather than after the class, that
 * carries no payload.
 */
package com.netease.uu.model.log.doubleAssurance;

import com.netease.uu.model.log.OthersLog;

/**
 * The boost list's tip to turn on double assurance was shown.
 */
public class BoostListBottomDoubleAssuranceTipsDisplayLog extends OthersLog {

    public BoostListBottomDoubleAssuranceTipsDisplayLog() {
        super("DUAL_CHANNEL_ENABLE_TIPS_DISPLAY");
    }
}
