package com.netease.ps.framework.view;

import com.netease.ps.framework.listener.ViewClickListener;

/** The debounced click listener under the name that its callers import. */
public abstract class OnViewClickListener extends ViewClickListener {
}
