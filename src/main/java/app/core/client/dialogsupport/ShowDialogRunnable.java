/*
 * The delayed half of FetchCallback's success path, posted by TaskRunner. When it runs, it first
 * dismisses the spinner and then opens the dialog from the held response. These are the same two
 * steps FetchCallback takes when 500 ms have already passed.
 */
package app.core.client.dialogsupport;

import android.content.Context;

import com.netease.uu.dialog.LoadingDialog;
import com.netease.uu.dialog.UUGeneralDialog;
import com.netease.uu.model.response.GeneralDialogResponse;

/**
 * Opens a fetched server dialog once the loading spinner has shown long enough.
 */
public class ShowDialogRunnable implements Runnable {
    private final LoadingDialog loadingDialog;
    private final Context context;
    private final GeneralDialogResponse response;

    public ShowDialogRunnable(LoadingDialog loadingDialog, Context context, GeneralDialogResponse response) {
        this.loadingDialog = loadingDialog;
        this.context = context;
        this.response = response;
    }

    @Override
    public void run() {
        loadingDialog.dismiss();
        UUGeneralDialog.Companion.openDialog(context, response);
    }
}
