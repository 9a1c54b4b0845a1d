/*
 * Carries the upgrade result whose download failed its check, for subscribers to react to.
 */
package com.netease.uu.event;

/**
 * Posted when the downloaded upgrade of the app fails its check; upgrade is the update that was
 * being installed.
 */
public class AppUpgradeFailedEvent {
    public final CheckVersionResult upgrade;

    public AppUpgradeFailedEvent(CheckVersionResult upgrade) {
        this.upgrade = upgrade;
    }
}
