/*
 * Wraps an item's listener with the dialog it belongs to; close decides per item whether a click
 * also dismisses.
 */
package handler;

import android.app.Dialog;
import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;

/**
 * An item of a bottom dialog: closes the dialog first when asked to, then runs the item's action.
 */
public class ItemClickListener extends ViewClickListener {
    private final Dialog dialog;
    private final ViewClickListener action;
    private final boolean close;

    public ItemClickListener(Dialog dialog, ViewClickListener action, boolean close) {
        this.dialog = dialog;
        this.action = action;
        this.close = close;
    }

    @Override
    protected void onViewClick(View v) {
        // The dismissal comes before the action; a null action makes the item only close the
        // dialog, or do nothing when close is false.
        if (close) {
            dialog.dismiss();
        }
        if (action != null) {
            action.onClick(v);
        }
    }
}
