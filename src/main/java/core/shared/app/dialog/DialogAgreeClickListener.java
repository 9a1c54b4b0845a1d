/*
 * Ties a button to its dialog, so a single click both reaches the caller's listener and closes the
 * dialog.
 */
package core.shared.app.dialog;

import android.app.Dialog;
import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;

/**
 * The caller's listener, if any, runs first, and the dialog is dismissed either way.
 */
public class DialogAgreeClickListener extends ViewClickListener {

    private final Dialog dialog;

    private final ViewClickListener listener;

    public DialogAgreeClickListener(Dialog dialog, ViewClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    protected void onViewClick(View v) {
        if (listener != null) {
            // The wrapped listener's onClick runs first; if it throws, dismiss is never reached.
            listener.onClick(v);
        }
        dialog.dismiss();
    }
}
