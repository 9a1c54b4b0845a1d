/*
 * Both constructors pass a list of local ids up; the single-id one wraps it in an immutable
 * one-element list.
 */
package event;

import com.netease.uu.event.AccStopEvent;

import java.util.Collections;
import java.util.List;

/** ProxyManage's name of AccStopEvent: subscribers of AccStopEvent get it. */
public class StopAccelerationEvent extends AccStopEvent {
    public StopAccelerationEvent(String localId) {
        super(Collections.singletonList(localId));
    }

    public StopAccelerationEvent(List<String> localIds) {
        super(localIds);
    }
}
