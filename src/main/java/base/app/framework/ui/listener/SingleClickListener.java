package base.app.framework.ui.listener;

import com.netease.ps.framework.listener.ViewClickListener;

/** The debounced click listener under the name that the game detail page imports. */
public abstract class SingleClickListener extends ViewClickListener {
}
