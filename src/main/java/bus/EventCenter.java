/*
 * A static pass-through to EventBus's process-wide default instance; it has no state of its own.
 */
package bus;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus (EventBus) under the name that ProxyManage imports. */
public final class EventCenter {
    private EventCenter() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
