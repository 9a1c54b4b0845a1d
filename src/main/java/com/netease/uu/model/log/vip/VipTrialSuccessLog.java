/*
 * An OthersLog event named VIP_TRIAL_SUCCESS that carries no payload.
 */
package com.netease.uu.model.log.vip;

import com.netease.uu.model.log.OthersLog;

/**
 * The VIP trial has started.
 */
public class VipTrialSuccessLog extends OthersLog {
    public VipTrialSuccessLog() {
        super("VIP_TRIAL_SUCCESS");
    }
}
