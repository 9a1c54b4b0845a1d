/*
 * Shared long-click handler that returns true for every view, marking the event handled.
 */
package ei;

import android.view.View;

/** Consumes the platform long click: the translation ball times its long press itself. */
public final class LongClickConsumer implements View.OnLongClickListener {
    public static final LongClickConsumer INSTANCE = new LongClickConsumer();

    private LongClickConsumer() {
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true keeps the long click from falling through to a context menu.
        return true;
    }
}
