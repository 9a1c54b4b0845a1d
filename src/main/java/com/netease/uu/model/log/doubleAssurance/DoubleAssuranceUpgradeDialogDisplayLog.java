/*
 * A BaseLog event under the DUAL_CHANNEL_UPGRADE_ALERT constant that carries no payload.
 */
package com.netease.uu.model.log.doubleAssurance;

import com.netease.uu.model.log.BaseLog;

/**
 * The home screen showed the dialog that upgrades Wi-Fi plus 4G to double assurance.
 */
public class DoubleAssuranceUpgradeDialogDisplayLog extends BaseLog {
    public DoubleAssuranceUpgradeDialogDisplayLog() {
        super(DUAL_CHANNEL_UPGRADE_ALERT);
    }
}
