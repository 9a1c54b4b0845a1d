/*
 * Behaves exactly like DialogAgreeClickListener and adds nothing; the separate type only gives
 * cancel buttons their own name.
 */
package core.shared.app.dialog;

import android.app.Dialog;

import com.netease.ps.framework.listener.ViewClickListener;

/**
 * The dialog's cancel button: like the agree button, the caller's listener runs first, and the
 * dialog is dismissed either way.
 */
public class DialogCancelClickListener extends DialogAgreeClickListener {

    public DialogCancelClickListener(Dialog dialog, ViewClickListener listener) {
        super(dialog, listener);
    }
}
