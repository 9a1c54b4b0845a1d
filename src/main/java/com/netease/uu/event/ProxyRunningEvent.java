/*
 * Pairs an Acc with a final running flag: true once traffic flows through the proxy, false after a
 * minute with none.
 */
package com.netease.uu.event;

import com.netease.uu.model.Acc;

/** Traffic started going through the proxy (running), or none went for a minute. */
public class ProxyRunningEvent {
    public final Acc acc;
    public final boolean running;

    public ProxyRunningEvent(Acc acc, boolean running) {
        this.acc = acc;
        this.running = running;
    }
}
