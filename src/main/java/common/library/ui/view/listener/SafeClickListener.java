/*
 * Adds no behaviour; both constructors pass straight to ClickListener, the second with its
 * interval.
 */
package common.library.ui.view.listener;

import core.common.framework.ui.listener.ClickListener;

/** The debounced click listener under the name that its callers import. */
public abstract class SafeClickListener extends ClickListener {
    public SafeClickListener() {
    }

    public SafeClickListener(long interval) {
        super(interval);
    }
}
