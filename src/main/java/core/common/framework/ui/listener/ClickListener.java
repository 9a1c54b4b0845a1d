/*
 * Adds no behaviour; both constructors go straight to ViewClickListener, the second passing its
 * interval on.
 */
package core.common.framework.ui.listener;

import com.netease.ps.framework.listener.ViewClickListener;

/** The debounced click listener under the name that its callers import. */
public abstract class ClickListener extends ViewClickListener {
    public ClickListener() {
    }

    public ClickListener(long interval) {
        super(interval);
    }
}
