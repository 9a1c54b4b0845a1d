/*
 * The three final fields are set once in the constructor and read by whoever subscribes to the
 * event.
 */
package event;

import com.netease.uu.model.Acc;

/** A game was added to a running proxy (or a proxy started): its node, and the two flags of the call. */
public class AccBoostEvent {
    public final Acc acc;
    public final boolean boosted;
    public final boolean newProxy;

    public AccBoostEvent(Acc acc, boolean boosted, boolean newProxy) {
        this.acc = acc;
        this.boosted = boosted;
        this.newProxy = newProxy;
    }
}
