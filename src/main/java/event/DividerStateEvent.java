/*
 * Adds nothing of its own; the running flag goes straight to the superclass.
 */
package event;

import com.netease.uu.event.DividerRunningEvent;

/** ProxyManage's name of DividerRunningEvent: subscribers of DividerRunningEvent get it. */
public class DividerStateEvent extends DividerRunningEvent {
    public DividerStateEvent(boolean running) {
        super(running);
    }
}
