/*
 * Click handler for a dialog button that calls the supplied DialogInterface listener and then
 * closes the dialog if the dismiss flag was set at construction.
 */
package dialogsupport;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;

/**
 * A dialog's button: tells the caller's listener (as the positive button), then dismisses the
 * dialog when asked to.
 */
public class DialogButtonClickListener extends ViewClickListener {
    private final Dialog dialog;
    private final DialogInterface.OnClickListener listener;
    private final boolean dismiss;

    public DialogButtonClickListener(Dialog dialog, DialogInterface.OnClickListener listener, boolean dismiss) {
        this.dialog = dialog;
        this.listener = listener;
        this.dismiss = dismiss;
    }

    @Override
    public void onViewClick(View v) {
        if (listener != null) {
            // The which argument is always BUTTON_POSITIVE, whichever button this is attached to,
            // so one shared listener cannot tell buttons apart.
            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        // The listener runs before dismissal, so it still sees the dialog open; with dismiss false
        // the dialog stays up unless the listener closes it.
        if (dismiss) {
            dialog.dismiss();
        }
    }
}
