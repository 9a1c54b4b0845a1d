/*
 * An OthersLog event with no payload, named
 * AGREE_BTN_CLICK_IN_DUAL_CHANNEL_ENABLE_WITH_CELLULAR_AUTH_ALERT; the constructor takes no
 * arguments.
 */
package com.netease.uu.model.log.doubleAssurance;

import com.netease.uu.model.log.OthersLog;

/**
 * The user let double assurance use mobile data.
 */
public class ClickAgreeDoubleAssuranceCellularDataAuthLog extends OthersLog {

    public ClickAgreeDoubleAssuranceCellularDataAuthLog() {
        super("AGREE_BTN_CLICK_IN_DUAL_CHANNEL_ENABLE_WITH_CELLULAR_AUTH_ALERT");
    }
}
