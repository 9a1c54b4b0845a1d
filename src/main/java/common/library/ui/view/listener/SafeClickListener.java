package common.library.ui.view.listener;

import com.netease.ps.framework.listener.ViewClickListener;

/** The debounced click listener under the name that its callers import. */
public abstract class SafeClickListener extends ViewClickListener {
}
