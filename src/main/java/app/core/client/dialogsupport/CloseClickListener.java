/*
 * Handles a tap on a UUGeneralDialog's close icon: it reports the click with no button, then
 * finishes the dialog.
 */
package app.core.client.dialogsupport;

import android.view.View;

import com.netease.ps.framework.listener.ViewClickListener;
import com.netease.uu.dialog.UUGeneralDialog;
import com.netease.uu.model.response.GeneralDialogResponse;

/**
 * The server dialog's close icon: logged as the close button (no button), then the dialog closes.
 */
public class CloseClickListener extends ViewClickListener {
    private final UUGeneralDialog dialog;
    private final GeneralDialogResponse response;

    public CloseClickListener(UUGeneralDialog dialog, GeneralDialogResponse response) {
        this.dialog = dialog;
        this.response = response;
    }

    @Override
    public void onViewClick(View v) {
        // Reporting comes first, so the click is logged before the dialog goes away. null stands
        // for no button.
        UUGeneralDialog.Companion.reportButtonClick(dialog, null);
        dialog.finish();
    }
}
