/*
 * Holds one final flag, fixed at construction: true means the permission was revoked, false that
 * it was granted.
 */
package com.netease.uu.event;

/** The usage-access permission was granted or revoked. */
public class PackageUsageStatsPermissionEvent {
    public final boolean revoked;

    public PackageUsageStatsPermissionEvent(boolean revoked) {
        this.revoked = revoked;
    }
}
