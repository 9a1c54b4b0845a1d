/*
 * Flips the clicked view's checked state, so two taps restore where it began. The view must be a
 * CheckedTextView, or the cast throws ClassCastException.
 */
package app.core.client.dialogsupport;

import android.view.View;
import android.widget.CheckedTextView;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.dialog.UUGeneralDialog;

/**
 * The server dialog's "don't show again" box: a tap ticks or unticks it; a button stores it.
 */
public class NoMoreClickListener extends ViewClickListener {
    private final UUGeneralDialog dialog;

    public NoMoreClickListener(UUGeneralDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(View v) {
        ((CheckedTextView) v).toggle();
    }
}
