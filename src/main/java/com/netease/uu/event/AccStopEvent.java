/*
 * Carries the local ids of the games whose boost stopped, handed on as given.
 */
package com.netease.uu.event;

/** Boosts of these games stopped (posted by ProxyManage as StopAccelerationEvent). */
public class AccStopEvent {
    public final java.util.List<String> localIds;

    public AccStopEvent(java.util.List<String> localIds) {
        this.localIds = localIds;
    }
}
